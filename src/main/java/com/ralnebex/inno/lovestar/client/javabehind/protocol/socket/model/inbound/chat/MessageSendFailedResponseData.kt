/*
 * Contract for an inbound message-send failure; extending Nullable lets the placeholder object
 * report isNull true while real data reports false.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.client.common.base.model.Nullable
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

interface MessageSendFailedResponseData : Nullable {
    val result: Int
    val roomId: Long
    val roomType: RoomType
    val uuid: String
}
