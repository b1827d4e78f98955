/*
 * A shared, stateless placeholder room with type UNKNOWN, returned for any room that is not a
 * private chat.
 */
package com.ralnebex.inno.lovestar.client.api.common.model.chat.room

import com.ralnebex.inno.lovestar.client.baseapi.common.model.CrAbstractNullServerChatRoomData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object NullServerChatRoomData : CrAbstractNullServerChatRoomData(), ServerChatRoomData {
    override val roomType: RoomType = RoomType.UNKNOWN
}
