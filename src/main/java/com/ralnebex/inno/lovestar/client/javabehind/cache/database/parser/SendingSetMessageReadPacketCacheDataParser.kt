/*
 * Converts stored rows of pending set-message-read packets into
 * SendingSetMessageReadPacketCacheData, one per row and in input order. The public parse loops,
 * and the private overload reads each column for one row.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.util.MapParser
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetMessageReadPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.parser.CacheDataParser

object SendingSetMessageReadPacketCacheDataParser {
    /**
     * msgtp falls back to MessageContent.Type.UNKNOWN when MapParser.getInteger returns null;
     * otherwise the integer goes through MessageContent.Type.from.
     */
    private fun parse(rawDataMap: Map<String, String>): SendingSetMessageReadPacketCacheData
            = SendingSetMessageReadPacketCacheData(
            CacheDataParser.getIntegerOrNotSet(rawDataMap, "send_times"),
            CacheDataParser.getLongOrNotSet(rawDataMap, "room_id"),
            CacheDataParser.getLongOrNotSet(rawDataMap, "cursor"),
            CacheDataParser.getString(rawDataMap, "uuid"),
            CacheDataParser.getLongOrNotSet(rawDataMap, "message_sender_id"),
            MapParser.getInteger(rawDataMap, "msgtp")?.let { MessageContent.Type.from(it) } ?: MessageContent.Type.UNKNOWN
    )

    fun parse(rawDataMapList: Iterable<Map<String, String>>): List<SendingSetMessageReadPacketCacheData> {
        val out: MutableList<SendingSetMessageReadPacketCacheData> = ArrayList()
        for (rawDataMap in rawDataMapList) {
            out.add(parse(rawDataMap))
        }
        return out
    }
}
