/*
 * Inbound payload for a rejected media chat: the session id goes to the shared base, and the class
 * adds the sender uid and media type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType

class SocketInboundMediaChatRejectPacketData(
    sessionId: String,
    val senderUid: Long,
    // 连麦/音视频类型
    val type: ChatMediaType,
) : AbstractSocketInboundDataWithSessionId(sessionId)
