/*
 * Inbound payload for an ended media chat, tying the session id kept by the base to the sender,
 * the video chat room and a device reference.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId

class SocketInboundMediaChatEndPacketData(
    sessionId: String,
    // 发起人uid
    val senderUid: Long,
    val videoChatRoomId: Long,
    // 当前设备的设备id或接收方的设备id
    val referenceDeviceUuid: String
) : AbstractSocketInboundDataWithSessionId(sessionId)
