/*
 * Immutable holder for the answer to entering a chat room: sender uid, room id and type, a
 * protocol Result and a reason string.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.room.SocketEnterChatRoomProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class SocketInboundEnterChatRoomPacketData(val senderUid: Long, val roomId: Long, val roomType: RoomType,
                                           val result: SocketEnterChatRoomProtocol.Result, val reason: String)
