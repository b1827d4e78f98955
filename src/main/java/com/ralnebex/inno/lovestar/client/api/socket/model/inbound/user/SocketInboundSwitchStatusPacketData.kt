/*
 * Carries a switch status change for a user; isUserIdAvailable is worked out on every read and is
 * true only for positive ids.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.user

import com.ralnebex.inno.common.libs.api.socket.SocketSwitchStatusProtocol

/** 用户开关状态变更 */
class SocketInboundSwitchStatusPacketData(
    val statusType: SocketSwitchStatusProtocol.OperationType,
    val userId: Long,
) {
    val isUserIdAvailable: Boolean get() = 0L < userId
}
