/*
 * Converts a get-online request's cache data to and from JSON that carries a type tag, the request
 * text, an expiry time and a processed flag. serialize and deserialize share the key constants, so
 * renaming a constant changes both directions at once. The type tag is written but never read
 * back.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.vibrate

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.GetOnlineRequestMessageContentCacheData

internal object GetOnlineRequestMessageContentCacheDataSerializer {

    private const val EXPIRY_TIME = "expiry_time"
    private const val PROCESSED = "processed"
    private const val TEXT = "text"
    private const val TYPE = "tp"

    fun serialize(cacheData: GetOnlineRequestMessageContentCacheData): JsonObject {
        return JsonBuilder()
            .append(TYPE, VibrationMessageContent.Type.GET_ONLINE_REQUEST.value)
            .append(TEXT, cacheData.text)
            .append(EXPIRY_TIME, cacheData.expiryTime)
            .append(PROCESSED, cacheData.isProcessed)
            .build()
    }

    @Throws(JsonException::class)
    fun deserialize(rawContent: String): GetOnlineRequestMessageContentCacheData {
        val jsonObject = JsonFactory.createJsonObject(rawContent)
        // A missing field gets a fallback value instead of throwing: text becomes empty, expiry
        // becomes the not-set value, and processed becomes false. For example, an object holding
        // only "tp" still decodes to a request that is unprocessed and has no text.
        val text = JsonParser.getStringOrEmpty(jsonObject, TEXT)
        val expiryTime = jsonObject.getLongOrNotSet(EXPIRY_TIME)
        val processed = jsonObject.getBooleanOrFalse(PROCESSED)
        return GetOnlineRequestMessageContentCacheData(
            processed = processed,
            text = text,
            expiryTime = expiryTime
        )
    }
}
