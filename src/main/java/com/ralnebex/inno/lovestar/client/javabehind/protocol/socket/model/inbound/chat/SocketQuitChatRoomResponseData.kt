/*
 * Immutable holder for the answer to quitting a chat room: room id and type, a protocol Result and
 * a reason string.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.room.SocketQuitChatRoomProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class SocketQuitChatRoomResponseData(val roomId: Long, val roomType: RoomType,
                                     val result: SocketQuitChatRoomProtocol.Result, val reason: String)
