/*
 * Singleton placeholder for an absent read-confirm response, reporting isNull true, with a -1
 * cursor and an UNKNOWN room type as sentinels.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object NullSocketConvoReadConfirmResponseData: SocketConvoReadConfirmResponseData {
    override val isNull: Boolean
        get() = true

    override val uuid: String = ""
    override val cursor: Long = -1L
    override val roomType: RoomType = RoomType.UNKNOWN

}
