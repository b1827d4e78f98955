package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil

abstract class AbstractTypeKnownUser : UserIdContainerImpl, TypeKnownUser {
    override var nickname: String
    final override var avatarUrlExPfx: String?
    override var fullDataCached = false

    /** Built once from the prefix given at construction */
    override val avatarUrl: String

    constructor(
        userId: Long,
        nickname: String = "",
        avatarUrlExPfx: String? = null,
        fullDataCached: Boolean = false
    ) : super(userId) {
        this.nickname = nickname
        this.avatarUrlExPfx = avatarUrlExPfx
        this.fullDataCached = fullDataCached
        // A null prefix is passed on as an empty string.
        avatarUrl = CoreUtil.addResourcePrefix(this.avatarUrlExPfx.orEmpty())
    }

    /**
     * A blank or null prefix counts as unavailable, even though avatarUrl is still built from it.
     */
    override val isAvatarUrlExPfxAvailable: Boolean
        get() = !avatarUrlExPfx.isNullOrBlank()

    override val isNull: Boolean = false

    override val isTypeKnown: Boolean = true
}
