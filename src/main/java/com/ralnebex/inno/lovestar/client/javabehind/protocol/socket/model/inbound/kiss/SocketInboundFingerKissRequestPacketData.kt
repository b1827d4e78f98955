/*
 * Holds an inbound finger kiss request packet, where expiryTime is a Long beside the two uids and
 * the session id goes to the base class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId

class SocketInboundFingerKissRequestPacketData(
    sessionId: String,
    val result: Int,
    val senderUid: Long,
    val receiverUid: Long,
    val expiryTime: Long
) : AbstractSocketInboundDataWithSessionId(sessionId)
