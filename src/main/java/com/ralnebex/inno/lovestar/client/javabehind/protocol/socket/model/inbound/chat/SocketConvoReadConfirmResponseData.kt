/*
 * Common shape of read-confirm responses; the private-chat class and the placeholder object both
 * implement it, and each fixes its own room type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.client.common.base.model.Nullable
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

interface SocketConvoReadConfirmResponseData : Nullable {
    val uuid: String
    val cursor: Long
    val roomType: RoomType
}
