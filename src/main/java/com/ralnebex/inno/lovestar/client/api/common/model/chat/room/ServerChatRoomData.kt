/*
 * Adds a room type to the base server room data; each implementation shown here sets it to a fixed
 * constant.
 */
package com.ralnebex.inno.lovestar.client.api.common.model.chat.room

import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerChatRoomData as CrServerChatRoomData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

interface ServerChatRoomData : CrServerChatRoomData {
    val roomType: RoomType
}
