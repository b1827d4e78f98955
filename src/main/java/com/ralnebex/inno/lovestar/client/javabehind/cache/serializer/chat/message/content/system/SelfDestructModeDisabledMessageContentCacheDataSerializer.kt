/*
 * Writes a self-destruct-disabled system record as JSON containing only its system message type
 * under "tp". When reading, LbSystemMessageContentSerializer turns that type directly into
 * SelfDestructModeDisabledMessageContent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.SelfDestructModeDisabledMessageContentCacheData

import kotlin.jvm.JvmStatic

object SelfDestructModeDisabledMessageContentCacheDataSerializer {

    private const val TYPE = "tp"

    @JvmStatic
    fun serialize(cacheData: SelfDestructModeDisabledMessageContentCacheData): JsonObject {
        return JsonBuilder()
                .append(TYPE, cacheData.systemMessageType.value)
                .build()
    }
}
