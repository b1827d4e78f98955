/*
 * Pairs a user id, handed to UserIdContainerImpl, with an online flag and a last active time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl

class ServerUserStatusData(
    userId: Long,
    val isOnline: Boolean,
    val lastActiveTime: Long
) : UserIdContainerImpl(userId) {
}
