/*
 * Outbound packet data that adds one SocketSwitchStatusProtocol.OperationType to the sender uid,
 * naming which status switch operation to perform.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user

import com.ralnebex.inno.common.libs.api.socket.SocketSwitchStatusProtocol
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

class SocketOutboundSwitchStatusPacketData(senderUid: Long, val type: SocketSwitchStatusProtocol.OperationType) :
    SocketOutboundPacketData(senderUid)
