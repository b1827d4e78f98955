/*
 * Builds one PrivateChatMessageCacheDataImpl from a single stored message row, reading each column
 * through CacheDataParser helpers and passing the values straight to the constructor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser

import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl
import com.ralnebex.inno.lovestar.client.storage.parser.CacheDataParser

object MessageCacheDataParser {
    @JvmStatic
    fun parse(rawDataMap: Map<String, String>): PrivateChatMessageCacheDataImpl {
        val uuid = CacheDataParser.getString(rawDataMap, "uuid")
        // The content key is read from the map directly with !!, so a row without it throws
        // NullPointerException before unwrap runs.
        val content = CacheDataParser.unwrap(rawDataMap["content"]!!)
        val contentType = CacheDataParser.getIntegerOrNotSet(rawDataMap, "content_type")
        val cursor = CacheDataParser.getLongOrNotSet(rawDataMap, "cursor")
        val timestamp = CacheDataParser.getLongOrNotSet(rawDataMap, "timestamp")
        val status = Message.Status.from(CacheDataParser.getIntegerOrNotSet(rawDataMap, "status"))
        val direction = CacheDataParser.getIntegerOrNotSet(rawDataMap, "direction")
        // Same pattern as content: a row with no alt_msg key throws here.
        val altMsg = CacheDataParser.unwrap(rawDataMap["alt_msg"]!!)
        val minVersion = CacheDataParser.getString(rawDataMap, "min_version")
        val selfDestructTime = CacheDataParser.getIntegerOrNotSet(rawDataMap, "self_destruct_time")
        val doNotCount = CacheDataParser.getBoolean(rawDataMap, "do_not_count")
        val userId = CacheDataParser.getLongOrNotSet(rawDataMap, "user_id")
        val viabot = CacheDataParser.unwrap(CacheDataParser.getString(rawDataMap, "viabot"))
        // The constructor takes userId before selfDestructTime and doNotCount, so the argument
        // order differs from the order of the reads above. Any new field must match the
        // constructor's position, not the read order.
        return PrivateChatMessageCacheDataImpl(
            uuid, content, contentType, cursor, timestamp, status,
            direction, altMsg, minVersion, userId, selfDestructTime, doNotCount, viabot
        )
    }
}
