/*
 * Immutable holder for an inbound chat-room status correction, pairing a room (type and id) with a
 * status type, message UUID and self-destruct time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.room.CorrectChatRoomStatusType
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class CorrectChatRoomStatusResponseData(val roomType: RoomType, val roomId: Long, val type: CorrectChatRoomStatusType,
                                        val messageUuid:String, val selfDestructTime:Int)
