/*
 * Base for users whose type is known. It holds a nickname, an avatar path without its prefix and a
 * full-data flag, and builds the full avatar URL from that path on demand. isNull and isTypeKnown
 * are fixed at false and true for every subclass.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil

abstract class AbstractTypeKnownUser : UserIdContainerImpl, TypeKnownUser {
    override var nickname: String
    final override var avatarUrlExPfx: String?
    override var fullDataCached = false

    /** Built from the current prefix on each read */
    override val avatarUrl: String
        get() = CoreUtil.addResourcePrefix(avatarUrlExPfx.orEmpty())

    constructor(
        userId: Long,
        nickname: String = "",
        avatarUrlExPfx: String? = null,
        fullDataCached: Boolean = false
    ) : super(userId) {
        this.nickname = nickname
        this.avatarUrlExPfx = avatarUrlExPfx
        this.fullDataCached = fullDataCached
    }

    /**
     * Blank paths such as " " count as unavailable, even though avatarUrl would still add the
     * prefix to them.
     */
    override val isAvatarUrlExPfxAvailable: Boolean
        get() = !avatarUrlExPfx.isNullOrBlank()

    override val isNull: Boolean = false

    override val isTypeKnown: Boolean = true
}
