/*
 * Converts stored rows of pending clear-messages packets into SendingClearMessagesPacketCacheData,
 * one per row and in input order. The public parse walks the rows, and the private overload reads
 * send_times, room_id and cursor from one row.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser

import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingClearMessagesPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.parser.CacheDataParser

object SendingClearMessagesPacketCacheDataParser {
    @JvmStatic
    fun parse(rawDataMapList: Iterable<Map<String, String>>): List<SendingClearMessagesPacketCacheData> {
        val out: MutableList<SendingClearMessagesPacketCacheData> = ArrayList()
        for (rawDataMap in rawDataMapList) {
            out.add(parse(rawDataMap))
        }
        return out
    }

    /**
     * Nothing here catches exceptions, so one thrown for any row propagates out of the whole list
     * parse.
     */
    private fun parse(rawDataMap: Map<String, String>): SendingClearMessagesPacketCacheData
            = SendingClearMessagesPacketCacheData(
            CacheDataParser.getIntegerOrNotSet(rawDataMap, "send_times"),
            CacheDataParser.getLongOrNotSet(rawDataMap, "room_id"),
            CacheDataParser.getLongOrNotSet(rawDataMap, "cursor")
    )
}
