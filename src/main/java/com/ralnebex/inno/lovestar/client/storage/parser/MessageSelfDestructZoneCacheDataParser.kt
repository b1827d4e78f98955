/*
 * Turns an iterable of stored row maps into self-destruct cursor records, one for each map and in
 * iteration order, reading room_id, cursor and type through CacheDataParser.
 */
package com.ralnebex.inno.lovestar.client.storage.parser

import com.ralnebex.inno.lovestar.client.storage.model.chat.message.destruct.MessageSelfDestructSystemMessageCursorCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.destruct.MessageSelfDestructSystemMessageCursorCacheData.RecordType

public object MessageSelfDestructZoneCacheDataParser {

    @JvmStatic
    public fun parse(rawDataMapIterator: Iterable<Map<String, String>>): List<MessageSelfDestructSystemMessageCursorCacheData> =
        mutableListOf<MessageSelfDestructSystemMessageCursorCacheData>().apply {
            for (map in rawDataMapIterator) {
                add(parse(rawDataMap = map))
            }
        }

    /**
     * Missing numeric keys come back as -1, so a row without room_id or cursor still yields a
     * record holding -1 there, and a row without type maps to UNKNOWN.
     */
    private fun parse(rawDataMap: Map<String, String>): MessageSelfDestructSystemMessageCursorCacheData {
        val roomId = CacheDataParser.getLongOrNotSet(rawDataMap, "room_id")
        val cursor = CacheDataParser.getLongOrNotSet(rawDataMap, "cursor")
        val type = CacheDataParser.getIntegerOrNotSet(rawDataMap, "type")

        return MessageSelfDestructSystemMessageCursorCacheData(roomId, cursor, RecordType.from(type))
    }
}
