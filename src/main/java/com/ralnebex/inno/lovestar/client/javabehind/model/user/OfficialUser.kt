/*
 * Official account user with type OFFICIAL and a plain signature field. The full constructor
 * forwards identity and activity data to AbstractHumanUser, then sets the signature.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.ralnebex.inno.lovestar.client.core.model.user.User

/**
 * 官方用户
 */
class OfficialUser : AbstractHumanUser {
    constructor(userId: Long) : super(userId)

    constructor(
        userId: Long,
        avatarUrlExPfx: String?,
        online: Boolean,
        lastActiveTime: Long,
        fullDataCached: Boolean,
        nickname: String,
        signature: String
    ) : super(userId, nickname, avatarUrlExPfx, online, lastActiveTime, fullDataCached) {
        this.signature = signature
    }

    /**
     * Unlike GeneralUser, this stores empty values exactly as given.
     */
    override var signature: String = ""

    override val type: User.Type = User.Type.OFFICIAL
}
