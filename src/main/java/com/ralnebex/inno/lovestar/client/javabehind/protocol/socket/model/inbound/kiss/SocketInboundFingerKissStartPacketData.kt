/*
 * Holds an inbound finger kiss start packet, the only packet here with requestInterval,
 * totalFeedingTime and a title, and passes its session id to the base class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId

class SocketInboundFingerKissStartPacketData(
    sessionId: String,
    val senderUid: Long,
    val receiverUid: Long,
    val referenceDeviceUuid: String,
    val requestInterval: Int,
    val totalFeedingTime: Int,
    val kissTitle: String?
) : AbstractSocketInboundDataWithSessionId(sessionId)
