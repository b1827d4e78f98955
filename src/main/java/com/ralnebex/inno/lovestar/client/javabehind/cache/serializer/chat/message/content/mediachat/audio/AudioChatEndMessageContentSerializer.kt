/*
 * Parses an ended-audio-chat duration from a JSON string into AudioChatEndMessageContent without
 * letting JSON errors escape.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AudioChatEndMessageContent
import com.ralnebex.inno.lovestar.client.core.log.Logger

internal object AudioChatEndMessageContentSerializer {
  fun parseJson(rawData: String): AudioChatEndMessageContent {
    // Stays -1 only if parsing throws; a parsed object without "dur" gets whatever getLongOrNotSet
    // returns instead.
    var duration: Long = -1
    try {
      val jsonObject = Serializer.createJsonObject(rawData)
      duration = jsonObject.getLongOrNotSet(DURATION)
    } catch (e: JsonException) {
      // The error is logged and swallowed.
      Logger.log(e)
    }
    return AudioChatEndMessageContent(duration)
  }

  private const val DURATION = "dur"
}
