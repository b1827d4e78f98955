/*
 * Converts bot message source cache entries to and from JSON under short fixed keys. serialize
 * builds a JsonObject, but deserialize takes raw JSON text, so a caller stores the object's string
 * form and later passes that text back. Renaming a key stops previously stored text from being
 * read.
 */
package com.ralnebex.inno.lovestar.client.storage.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.BotMessageSourceCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.BotMessageSourceCacheDataImpl

internal object BotMessageSourceCacheDataSerializer {

    @JvmStatic
    fun serialize(data: BotMessageSourceCacheData): JsonObject {
        return JsonBuilder()
            .append(KEY_USER_ID, data.userId)
            .append(KEY_INLINE_QUERY_UUID, data.inlineQueryUuid)
            .append(KEY_MESSAGE_ID, data.messageId)
            .appendIfTrue(KEY_IS_INVISIBLE, data.isInvisible)
            .build()
    }

    @Throws(JsonException::class)
    fun deserialize(rawData: String): BotMessageSourceCacheData {
        val jsonObject = Serializer.createJsonObject(rawData)
        // Each field is read through a fallback helper rather than a strict getter, so a record
        // that lacks one of these keys still yields an object.
        val botUserId = jsonObject.getLongOrNotSet(KEY_USER_ID)
        val inlineQueryUuid = JsonParser.getStringOrEmpty(jsonObject, KEY_INLINE_QUERY_UUID)
        val messageId = JsonParser.getStringOrEmpty(jsonObject, KEY_MESSAGE_ID)
        val isInvisible = jsonObject.getBooleanOrFalse(KEY_IS_INVISIBLE)
        return BotMessageSourceCacheDataImpl(botUserId, inlineQueryUuid, messageId, isInvisible)
    }

    private const val KEY_USER_ID = "buid"
    private const val KEY_INLINE_QUERY_UUID = "ibquuid"
    private const val KEY_MESSAGE_ID = "ibqmsgid"
    private const val KEY_IS_INVISIBLE = "invis"
}
