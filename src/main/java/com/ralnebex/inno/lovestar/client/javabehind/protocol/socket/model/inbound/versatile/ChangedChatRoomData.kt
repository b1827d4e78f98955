/*
 * Holds changed private chat room data plus an optional cursor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerPrivateChatRoomData

class ChangedChatRoomData(val cursor: Long?, val privateChatRoomDataList: List<ServerPrivateChatRoomData>?) {

    /**
     * True only for cursor -1; a null cursor or any other value, such as 0, gives false.
     */
    fun isTooMuchDataChanged(): Boolean {
        return cursor != null && cursor == -1L
    }
}
