/*
 * Maps each stored conversation row to a PrivateChatConvoCacheData holding id, timestamp and
 * create_time. The public parse loops over the rows in input order, and the private overload
 * handles one row.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser

import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatConvoCacheData
import com.ralnebex.inno.lovestar.client.storage.parser.CacheDataParser

object PrivateChatConvoCacheDataParser {
    /**
     * An empty iterable yields an empty mutable list.
     */
    fun parse(rawDataMapList: Iterable<Map<String, String>>): List<PrivateChatConvoCacheData> {
        val out: MutableList<PrivateChatConvoCacheData> = ArrayList()
        for (rawDataMap in rawDataMapList) {
            out.add(parse(rawDataMap))
        }
        return out
    }

    private fun parse(rawDataMap: Map<String, String>): PrivateChatConvoCacheData
            = PrivateChatConvoCacheData(
            CacheDataParser.getLongOrNotSet(rawDataMap, "id"),
            CacheDataParser.getLongOrNotSet(rawDataMap, "timestamp"),
            CacheDataParser.getLongOrNotSet(rawDataMap, "create_time")
    )
}
