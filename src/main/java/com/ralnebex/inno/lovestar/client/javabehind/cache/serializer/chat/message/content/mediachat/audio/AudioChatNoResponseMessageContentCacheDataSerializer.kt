/*
 * Converts the no-response audio-chat cache data to JSON and back, keeping only its type code
 * because the cached value is a singleton.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.AbstractMediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatNoResponseMessageContentCacheData

internal object AudioChatNoResponseMessageContentCacheDataSerializer :
  AbstractMediaChatMessageContentCacheDataSerializer<AudioChatNoResponseMessageContentCacheData>() {
  /**
   * Produces one "tp" entry with the type's value and nothing else.
   */
  override fun serialize(cacheData: AudioChatNoResponseMessageContentCacheData): JsonObject {
    return JsonBuilder()
      .append(TYPE, cacheData.mediaChatMessageType.value)
      .build()
  }

  /**
   * rawData is never read, so this returns the same singleton for any input and cannot fail.
   */
  override fun deserialize(rawData: String): AudioChatNoResponseMessageContentCacheData {
    return AudioChatNoResponseMessageContentCacheData
  }

  private const val TYPE = "tp"
}
