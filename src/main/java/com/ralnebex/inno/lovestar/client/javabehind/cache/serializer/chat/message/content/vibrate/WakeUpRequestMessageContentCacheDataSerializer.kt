/*
 * Maps the cached JSON of a wake-up request to WakeUpRequestMessageContentCacheData and back, with
 * one short key per field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.vibrate

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.WakeUpRequestMessageContentCacheData

object WakeUpRequestMessageContentCacheDataSerializer {

    /**
     * Written by serialize but never read back here; VibrationMessageContentSerializer reads it to
     * decide that this parser applies.
     */
    private const val TYPE = "tp"
    private const val TEXT = "text"
    private const val EXPIRY_TIME = "expiry_time"
    private const val PROCESSED = "processed"

    @Throws(JsonException::class)
    fun deserialize(rawContent: String?): WakeUpRequestMessageContentCacheData {
        // A null input fails at the !! with a NullPointerException rather than a JsonException.
        val jsonContent = JsonFactory.createJsonObject(rawContent!!)
        // Missing keys fall back instead of failing. Text becomes empty, the expiry time takes the
        // not-set value, and processed becomes false.
        val text = JsonParser.getStringOrEmpty(jsonContent, TEXT)
        val expiryTime = getLongOrNotSet(jsonContent, EXPIRY_TIME)
        val processed = getBooleanOrFalse(jsonContent, PROCESSED)

        return WakeUpRequestMessageContentCacheData(processed, text, expiryTime)
    }

    fun serialize(cacheData: WakeUpRequestMessageContentCacheData): JsonObject {
        return JsonBuilder()
            .append(TYPE, cacheData.vibrationMessageType.value)
            .append(TEXT, cacheData.text)
            .append(EXPIRY_TIME, cacheData.expiryTime)
            .append(PROCESSED, cacheData.isProcessed)
            .build()
    }

}
