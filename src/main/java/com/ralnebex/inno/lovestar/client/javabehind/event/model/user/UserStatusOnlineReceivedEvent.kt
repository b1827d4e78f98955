/*
 * Online status event carrying the online time; getType always returns ONLINE.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.user

/**
 * 用户状态在线事件。
 *
 * @param onlineTime 用户上线的时间。
 */
class UserStatusOnlineReceivedEvent(
    userId: Long,
    val onlineTime: Long,
) : UserStatusReceivedEvent(userId) {

    private val type = Type.ONLINE

    override fun getType() = type

}
