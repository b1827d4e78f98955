/*
 * Carries an inbound finger kiss end packet's sender, receiver and device reference, with the
 * session id kept by the base class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId

class SocketInboundFingerKissEndPacketData(
    sessionId: String,
    val senderUid: Long,
    val receiverUid: Long,
    val referenceDeviceUuid: String
) : AbstractSocketInboundDataWithSessionId(sessionId)
