/*
 * Sets the contract for turning one media-chat cache-data type into a JsonObject and back from a
 * raw string, implemented by one singleton object per type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.MediaChatMessageContentCacheData

internal abstract class AbstractMediaChatMessageContentCacheDataSerializer<T : MediaChatMessageContentCacheData> {
  abstract fun serialize(cacheData: T): JsonObject

  @Throws(JsonException::class)
  abstract fun deserialize(rawData: String): T
}
