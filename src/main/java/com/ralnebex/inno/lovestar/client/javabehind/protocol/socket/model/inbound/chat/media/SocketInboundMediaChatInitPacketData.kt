/*
 * Init reply with result code, channel key, room id and sender. It carries no session id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

class SocketInboundMediaChatInitPacketData(
    val resultCode: Int,
    val channelKey: String,
    val videoChatRoomId: Long,
    val senderUid: Long
)
