/*
 * Converts the cache data for a self-destruct-mode-enabled system message to and from a JSON
 * object that holds a type tag and the self-destruct time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.SelfDestructModeEnabledMessageContentCacheData

internal object SelfDestructModeEnabledMessageContentCacheDataSerializer {

    private const val SELF_DESTRUCT_TIME = "sdt"
    private const val TYPE = "tp"

    @JvmStatic
    fun serialize(cacheData: SelfDestructModeEnabledMessageContentCacheData): JsonObject {
        // The type tag comes from the data's systemMessageType and is written here, but
        // deserialize does not read it back: the constructor below is given only the time.
        return JsonBuilder()
            .append(TYPE, cacheData.systemMessageType.value)
            .append(SELF_DESTRUCT_TIME, cacheData.selfDestructTime)
            .build()
    }

    @Throws(JsonException::class)
    fun deserialize(rawContent: String): SelfDestructModeEnabledMessageContentCacheData {
        val jsonObject = JsonFactory.createJsonObject(rawContent)
        // A missing "sdt" key yields the not-set value from getIntegerOrNotSet rather than
        // failing.
        val selfDestructTime =
            jsonObject.getIntegerOrNotSet(SELF_DESTRUCT_TIME)
        return SelfDestructModeEnabledMessageContentCacheData(selfDestructTime = selfDestructTime)
    }
}
