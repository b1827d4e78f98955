/*
 * Converts ended-audio-chat cache data to and from JSON, storing the type code and the call
 * duration; MediaChatMessageContentSerializer uses deserialize to rebuild
 * AudioChatEndMessageContent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.AbstractMediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatEndMessageContentCacheData

internal object AudioChatEndMessageContentCacheDataSerializer :
  AbstractMediaChatMessageContentCacheDataSerializer<AudioChatEndMessageContentCacheData>() {
  /**
   * For a duration of 42 this produces an object with "tp" set to the type's value and "dur" set
   * to 42.
   */
  override fun serialize(cacheData: AudioChatEndMessageContentCacheData): JsonObject {
    return JsonBuilder()
      .append(TYPE, cacheData.mediaChatMessageType.value)
      .append(DURATION, cacheData.duration)
      .build()
  }

  @Throws(JsonException::class)
  override fun deserialize(rawData: String): AudioChatEndMessageContentCacheData {
    // Only "dur" is read and "tp" is not checked; parse failures surface as JsonException for the
    // caller.
    val jsonObject = JsonFactory.createJsonObject(rawData)
    return AudioChatEndMessageContentCacheData(jsonObject.getLongOrNotSet(DURATION))
  }

  private const val TYPE = "tp"
  private const val DURATION = "dur"
}
