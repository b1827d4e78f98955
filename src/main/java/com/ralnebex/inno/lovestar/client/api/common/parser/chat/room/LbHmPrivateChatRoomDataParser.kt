/*
 * Extracts the private chat rooms from the "ich" array of a response. The object overload returns
 * null when that key is absent and otherwise passes the array on. The array overload walks every
 * element, keeps only the elements whose "rmtp" resolves to PRIVATE_CHAT, and builds each one with
 * ServerPrivateChatRoomDataParser, keeping the array's order.
 */
package com.ralnebex.inno.lovestar.client.api.common.parser.chat.room

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerPrivateChatRoomData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object LbHmPrivateChatRoomDataParser {
  fun parse(jsonObject: JsonObject): List<ServerPrivateChatRoomData>? {
    if (!jsonObject.has("ich")) return null

    val array = JsonParser.getJsonArray(jsonObject, "ich")
    return parse(array)
  }

  fun parse(jsonArray: JsonArray): List<ServerPrivateChatRoomData> {
    val roomDataList = mutableListOf<ServerPrivateChatRoomData>()
    for (i in 0 until jsonArray.length()) {
      val room = JsonParser.getJsonObject(jsonArray, i)
      if (!isPrivateChatRoomData(room)) continue

      val roomData = ServerPrivateChatRoomDataParser.parse(room)
      roomDataList.add(roomData)
    }
    return roomDataList
  }

  private fun isPrivateChatRoomData(jsonObject: JsonObject): Boolean {
    // A missing "rmtp" falls back to UNKNOWN's value, so such rooms are skipped rather than
    // failing.
    return RoomType.from(jsonObject.getInteger("rmtp") ?: RoomType.UNKNOWN.value) == RoomType.PRIVATE_CHAT
  }
}
