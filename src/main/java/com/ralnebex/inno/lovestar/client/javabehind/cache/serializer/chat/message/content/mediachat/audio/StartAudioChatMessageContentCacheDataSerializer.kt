/*
 * Converts started-audio-chat cache data to JSON and back; the type code is the only stored field
 * because the data is a singleton.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.AbstractMediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.StartAudioChatMessageContentCacheData

internal object StartAudioChatMessageContentCacheDataSerializer :
  AbstractMediaChatMessageContentCacheDataSerializer<StartAudioChatMessageContentCacheData>() {
  /**
   * Writes only "tp" with the type's value.
   */
  override fun serialize(cacheData: StartAudioChatMessageContentCacheData): JsonObject {
    return JsonBuilder()
      .append(TYPE, cacheData.mediaChatMessageType.value)
      .build()
  }

  /**
   * Skips parsing: rawData is unused and the singleton comes back for any input, malformed or
   * empty.
   */
  override fun deserialize(rawData: String): StartAudioChatMessageContentCacheData {
    return StartAudioChatMessageContentCacheData
  }

  private const val TYPE = "tp"
}
