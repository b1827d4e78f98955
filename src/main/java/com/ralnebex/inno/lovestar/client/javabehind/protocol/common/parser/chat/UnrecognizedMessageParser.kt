/*
 * Packs a message the client cannot interpret into cache data. It keeps the identifying fields
 * plus the full raw JSON text, reading keys through LbServerMessageDataParser's getters so both
 * parsers agree. A private chat yields UnrecognizedMessageCacheDataImpl, and any other room type
 * the NullUnrecognizedMessageCacheData object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.NullUnrecognizedMessageCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.UnrecognizedMessageCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.UnrecognizedMessageCacheDataImpl

object UnrecognizedMessageParser {

    fun parse(jsonObject: JsonObject): UnrecognizedMessageCacheData {
        val contentType = LbServerMessageDataParser.getContentType(jsonObject)
        val uuid = LbServerMessageDataParser.getUuid(jsonObject)
        val cursor = LbServerMessageDataParser.getCursor(jsonObject)
        val roomTypeCode = LbServerMessageDataParser.getRoomType(jsonObject)
        // This is serialized before branching and holds every field, including the ones not read
        // here.
        val rawData = jsonObject.toString()
        val roomType = RoomType.from(roomTypeCode)
        return when (roomType) {
            // The raw room code is stored, not the enum, so the cache keeps the exact value
            // received.
            RoomType.PRIVATE_CHAT -> {
                val senderUid = LbServerMessageDataParser.getSenderUid(jsonObject)
                UnrecognizedMessageCacheDataImpl(uuid, cursor, contentType, roomTypeCode, senderUid, rawData)
            }
            else -> NullUnrecognizedMessageCacheData
        }
    }
}
