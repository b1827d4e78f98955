/*
 * Writes a screenshot-taken system record as JSON holding only its system message type under "tp".
 * On read, LbSystemMessageContentSerializer maps that type straight to
 * ScreenshotTakenMessageContent without further parsing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.ScreenshotTakenMessageContentCacheData

import kotlin.jvm.JvmStatic

object ScreenshotTakenMessageContentCacheDataSerializer {

    private const val TYPE = "tp"

    @JvmStatic
    fun serialize(cacheData: ScreenshotTakenMessageContentCacheData): JsonObject {
        return JsonBuilder()
            .append(TYPE, cacheData.systemMessageType.value)
            .build()
    }
}
