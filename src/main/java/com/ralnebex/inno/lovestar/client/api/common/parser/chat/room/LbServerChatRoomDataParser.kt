/*
 * Turns one room JSON object into room data, choosing the concrete type from its "rmtp" field.
 */
package com.ralnebex.inno.lovestar.client.api.common.parser.chat.room

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.NullServerChatRoomData
import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerChatRoomData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object LbServerChatRoomDataParser {
  /**
   * 私聊房间解析成[ServerPrivateChatRoomData]，其它房间类型返回[NullServerChatRoomData]
   */
  fun parse(jsonObject: JsonObject): ServerChatRoomData {
    // Any room type other than PRIVATE_CHAT yields the shared NullServerChatRoomData object, so
    // callers never receive null here.
    return when (RoomType.from(jsonObject.getIntegerOrNotSet("rmtp"))) {
      RoomType.PRIVATE_CHAT -> ServerPrivateChatRoomDataParser.parse(jsonObject)
      else -> NullServerChatRoomData
    }
  }
}
