/*
 * Inbound payload for a successful video chat touch. It holds the sender and receiver uids, a
 * result code and a FaceFeatureType, and it passes the session id to the base.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId
import com.ralnebex.inno.lovestar.client.core.model.type.FaceFeatureType

class SocketInboundVideoChatTouchSucceededPacketData(
    sessionId: String,
    val senderUid: Long,
    val receiverUid: Long,
    val resultCode: Int,
    val type: FaceFeatureType
) : AbstractSocketInboundDataWithSessionId(sessionId)
