/*
 * Converts stored rows of pending remove-message packets into SendingRemoveMessagePacketCacheData,
 * one per row and in input order. The public parse iterates, and the private overload maps a
 * single row's columns to constructor arguments.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType
import com.ralnebex.inno.lovestar.client.core.util.MapParser
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingRemoveMessagePacketCacheData
import com.ralnebex.inno.lovestar.client.storage.parser.CacheDataParser

object SendingRemoveMessagePacketCacheDataParser {
    @JvmStatic
    fun parse(rawDataMapList: Iterable<Map<String, String>>): List<SendingRemoveMessagePacketCacheData> {
        // A fresh mutable list is returned, and the caller may modify it.
        val out: MutableList<SendingRemoveMessagePacketCacheData> = ArrayList()
        for (rawDataMap in rawDataMapList) {
            out.add(parse(rawDataMap))
        }
        return out
    }

    /**
     * msgtp is read with MapParser.getInteger; a null result becomes MessageContent.Type.UNKNOWN,
     * and any other value goes through MessageContent.Type.from. remove_type, by contrast, is
     * always passed to RemoveType.from with whatever the helper returns.
     */
    private fun parse(rawDataMap: Map<String, String>): SendingRemoveMessagePacketCacheData
            = SendingRemoveMessagePacketCacheData(
            CacheDataParser.getIntegerOrNotSet(rawDataMap, "send_times"),
            CacheDataParser.getLongOrNotSet(rawDataMap, "room_id"),
            CacheDataParser.getString(rawDataMap, "uuid"),
            CacheDataParser.getLongOrNotSet(rawDataMap, "cursor"),
            RemoveType.from(CacheDataParser.getIntegerOrNotSet(rawDataMap, "remove_type")),
            MapParser.getInteger(rawDataMap, "msgtp")?.let { MessageContent.Type.from(it) } ?: MessageContent.Type.UNKNOWN
    )
}
