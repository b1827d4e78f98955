/*
 * Converts rejected-audio-chat cache data to JSON and back, storing just the type code because the
 * data is a singleton object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.AbstractMediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatRejectedMessageContentCacheData

internal object AudioChatRejectMessageContentCacheDataSerializer :
  AbstractMediaChatMessageContentCacheDataSerializer<AudioChatRejectedMessageContentCacheData>() {
  /**
   * Output is a one-entry object under "tp"; deserialize below never reads it back.
   */
  override fun serialize(cacheData: AudioChatRejectedMessageContentCacheData): JsonObject {
    return JsonBuilder()
      .append(TYPE, cacheData.mediaChatMessageType.value)
      .build()
  }

  /**
   * Returns the singleton regardless of rawData, so even an empty string succeeds.
   */
  override fun deserialize(rawData: String): AudioChatRejectedMessageContentCacheData {
    return AudioChatRejectedMessageContentCacheData
  }

  private const val TYPE = "tp"
}
