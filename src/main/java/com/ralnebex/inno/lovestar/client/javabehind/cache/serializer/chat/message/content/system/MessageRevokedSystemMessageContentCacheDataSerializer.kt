/*
 * Maps a revoked-message system record to and from JSON. The operator's user id is stored under
 * "user_id" and the REVOKE_MESSAGE type code under "tp". LbSystemMessageContentSerializer reads
 * that "tp" entry to route the record back to deserialize here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.MessageRevokedSystemMessageContentCacheData

import kotlin.jvm.JvmStatic

object MessageRevokedSystemMessageContentCacheDataSerializer {
    fun deserialize(rawData: String): MessageRevokedSystemMessageContentCacheData {
        val jObject = JsonFactory.createJsonObject(rawData)
        // Only the user id is read; the "tp" code is not checked, because the caller has already
        // dispatched on it.
        val userId = jObject.getLongOrNotSet("user_id")
        return MessageRevokedSystemMessageContentCacheData(userId)
    }

    @JvmStatic
    fun serialize(data: MessageRevokedSystemMessageContentCacheData): JsonObject {
        return JsonBuilder()
            .append("user_id", data.operatorUserId)
            .append("tp", SystemMessageContent.Type.REVOKE_MESSAGE.value)
            .build()
    }
}
