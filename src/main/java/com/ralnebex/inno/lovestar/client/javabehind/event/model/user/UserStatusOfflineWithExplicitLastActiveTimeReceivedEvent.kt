/*
 * Offline status event with an exact last-active time; its type is always
 * OFFLINE_WITH_EXPLICIT_LAST_ACTIVE_TIME.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.user

/**
 * 用户状态离线事件，但是有指定的一个确切的最后上线时间。
 *
 * @param lastActiveTime 最后活动时间。
 */
class UserStatusOfflineWithExplicitLastActiveTimeReceivedEvent(
    userId: Long,
    val lastActiveTime: Long,
) : UserStatusReceivedEvent(userId) {

    private val type = Type.OFFLINE_WITH_EXPLICIT_LAST_ACTIVE_TIME

    /**
     * Lets callers branch on the constant type without casting.
     */
    override fun getType() = type

}
