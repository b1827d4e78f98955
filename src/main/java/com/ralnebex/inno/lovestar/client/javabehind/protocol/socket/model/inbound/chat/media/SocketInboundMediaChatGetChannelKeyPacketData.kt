/*
 * Channel key reply with sender, result code, room and key. It carries no session id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

class SocketInboundMediaChatGetChannelKeyPacketData(
    val senderUid: Long,
    val resultCode: Int,
    val videoChatRoomId: Long,
    val channelKey: String
)
