/*
 * Holds the fields read from an inbound finger kiss accept packet, and hands the session id to the
 * shared base class constructor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId

class SocketInboundFingerKissAcceptPacketData(
    sessionId: String,
    val result: Int,
    val senderUid: Long,
    val receiverUid: Long,
    val referenceDeviceUuid: String
) : AbstractSocketInboundDataWithSessionId(sessionId)
