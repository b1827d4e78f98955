/*
 * Adds online state and a last-active timestamp to known-type users, and lets subclasses set both
 * when they are constructed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

/**
 * 需要记录上次活跃时间的用户类型（暂定人类用户含此信息）
 */
abstract class AbstractHumanUser : AbstractTypeKnownUser {

    /**
     * is user online
     */
    final override var online = false

    /**
     * -1 marks the time as unknown, and isLastActiveTimeAvailable treats zero as unknown too.
     */
    var lastActiveTime = -1L

    protected constructor(userId: Long) : super(userId)

    protected constructor(
        userId: Long,
        nickname: String,
        avatarUrlExPfx: String?,
        online: Boolean,
        lastActiveTime: Long,
        fullDataCached: Boolean
    ) : super(userId, nickname, avatarUrlExPfx, fullDataCached) {
        this.online = online
        this.lastActiveTime = lastActiveTime
    }

    fun clearLastActiveTime() {
        lastActiveTime = -1
    }

    fun isLastActiveTimeAvailable(): Boolean {
        return 0 < this.lastActiveTime
    }

}
