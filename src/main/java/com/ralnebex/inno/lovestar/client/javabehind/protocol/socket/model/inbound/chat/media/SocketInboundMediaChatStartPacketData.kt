/*
 * Inbound payload for a started media chat. It names both sender and receiver, the video chat room
 * and channel key, a device reference and the media type, and it passes the session id to the
 * shared base.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType

class SocketInboundMediaChatStartPacketData(
    sessionId: String,
    val senderUid: Long,
    val receiverUid: Long,
    val videoChatRoomId: Long,
    val channelKey: String,
    // 当前设备的设备id或接收方的设备id
    val referenceDeviceUuid: String,
    val type: ChatMediaType
) : AbstractSocketInboundDataWithSessionId(sessionId)
