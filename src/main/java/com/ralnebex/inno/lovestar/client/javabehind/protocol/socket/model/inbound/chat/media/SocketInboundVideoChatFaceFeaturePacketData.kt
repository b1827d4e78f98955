/*
 * Face feature reply carrying only a result code next to the session id held by the shared base.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId

class SocketInboundVideoChatFaceFeaturePacketData(
    sessionId: String,
    val resultCode: Int
) : AbstractSocketInboundDataWithSessionId(sessionId)
