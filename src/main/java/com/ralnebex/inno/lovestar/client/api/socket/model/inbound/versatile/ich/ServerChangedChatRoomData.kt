package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich

import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerPrivateChatRoomData

/**
 * A null cursor never counts as too much data; only exactly -1 does.
 */
class ServerChangedChatRoomData(
    val cursor: Long?,
    val privateChatRoomDataList: List<ServerPrivateChatRoomData>?,
) {
    // A cursor of -1 marks a change set too large to be delivered.
    val isTooMuchDataChanged: Boolean
        get() = null != cursor && -1L == cursor
}
