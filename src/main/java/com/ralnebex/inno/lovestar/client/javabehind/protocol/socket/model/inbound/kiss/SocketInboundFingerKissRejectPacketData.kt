/*
 * Holds an inbound finger kiss reject packet's sender, receiver and result, while the session id
 * goes to the base class constructor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId

class SocketInboundFingerKissRejectPacketData(
    sessionId: String,
    val senderUid: Long,
    val receiverUid: Long,
    val result: Int
) : AbstractSocketInboundDataWithSessionId(sessionId)
