/*
 * Inbound payload for an accepted media chat, holding a result code, the sender's uid, a device
 * reference and the media type, with the session id passed to the shared base.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType

class SocketInboundMediaChatAcceptPacketData(
    sessionId: String,
    val resultCode: Int,
    val senderUid: Long,
    val referDeviceUuid: String,
    val type: ChatMediaType
) : AbstractSocketInboundDataWithSessionId(sessionId)
