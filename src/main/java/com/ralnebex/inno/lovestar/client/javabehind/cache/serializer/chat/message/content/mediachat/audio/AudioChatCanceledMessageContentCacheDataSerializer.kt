/*
 * Converts the canceled-audio-chat cache data to JSON and back; only the type code is stored,
 * because the cached value is a singleton object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.AbstractMediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatCanceledMessageContentCacheData

internal object AudioChatCanceledMessageContentCacheDataSerializer :
  AbstractMediaChatMessageContentCacheDataSerializer<AudioChatCanceledMessageContentCacheData>() {
  /**
   * Writes a single "tp" entry holding the type's value.
   */
  override fun serialize(cacheData: AudioChatCanceledMessageContentCacheData): JsonObject {
    return JsonBuilder()
      .append(TYPE, cacheData.mediaChatMessageType.value)
      .build()
  }

  /**
   * Ignores rawData entirely and returns the singleton, so empty or malformed input never fails.
   */
  override fun deserialize(rawData: String): AudioChatCanceledMessageContentCacheData {
    return AudioChatCanceledMessageContentCacheData
  }

  private const val TYPE = "tp"
}
