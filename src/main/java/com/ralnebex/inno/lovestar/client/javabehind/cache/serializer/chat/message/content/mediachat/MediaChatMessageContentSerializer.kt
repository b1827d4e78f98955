/*
 * Rebuilds a MediaChatMessageContent model from a cached JSON string. The string's "tp" key, the
 * same key the cache-data serializers write, selects the content type. Most types map straight to
 * a singleton content object, while the two end types parse the whole string again through their
 * cache-data serializer to recover a duration. Parsing and type lookup happen once up front, then
 * a single when picks the result, so no state is shared between calls.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AudioChatCanceledMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AudioChatEndMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AudioChatNoResponseMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AudioChatRejectedMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.AUDIO_CANCELED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.AUDIO_END
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.AUDIO_NO_RESPONSE
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.AUDIO_REJECTED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.AUDIO_START
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.UNKNOWN
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.VIDEO_CANCELED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.VIDEO_END
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.VIDEO_NO_RESPONSE
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.VIDEO_REJECTED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.VIDEO_START
import com.ralnebex.inno.lovestar.client.chat.model.message.content.NullMediaChatMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.StartAudioChatMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.StartVideoChatMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VideoChatCanceledMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VideoChatEndMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VideoChatNoResponseMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VideoChatRejectedMessageContent
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio.AudioChatEndMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video.VideoChatEndMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatEndMessageContentCacheData

internal object MediaChatMessageContentSerializer {
  @Throws(JsonException::class)
  fun deserialize(rawData: String): MediaChatMessageContent {
    // An empty string skips parsing entirely and falls through to UNKNOWN, so it yields
    // NullMediaChatMessageContent instead of a JsonException.
    val type =
      if (!Strings.isNullOrEmpty(rawData)) {
        // Nothing here catches JsonException, so malformed JSON reaches the caller rather than
        // turning into NullMediaChatMessageContent.
        val selfOpJsonObject: JsonObject = JsonFactory.createJsonObject(rawData)
        // Type.from decides which Type an absent or unrecognised "tp" value maps to; any Type not
        // listed below, UNKNOWN included, lands in the else branch.
        MediaChatMessageContent.Type.from(selfOpJsonObject.getIntegerOrNotSet(TYPE))
      } else {
        UNKNOWN
      }
    return when (type) {
      AUDIO_START -> StartAudioChatMessageContent
      // The end types need more than the type code, so the raw string is parsed a second time by
      // the audio cache-data serializer to read its duration.
      AUDIO_END -> deserializeAudioChatEndMessageContent(rawData)
      AUDIO_CANCELED -> AudioChatCanceledMessageContent
      AUDIO_REJECTED -> AudioChatRejectedMessageContent
      AUDIO_NO_RESPONSE -> AudioChatNoResponseMessageContent
      VIDEO_START -> StartVideoChatMessageContent
      // Same as the audio end case, but through the video cache-data serializer; its JsonException
      // is also left to propagate.
      VIDEO_END -> deserializeVideoChatEndMessageContent(rawData)
      VIDEO_CANCELED -> VideoChatCanceledMessageContent
      VIDEO_REJECTED -> VideoChatRejectedMessageContent
      VIDEO_NO_RESPONSE -> VideoChatNoResponseMessageContent
      else -> NullMediaChatMessageContent
    }
  }

  @Throws(JsonException::class)
  private fun deserializeAudioChatEndMessageContent(rawData: String): AudioChatEndMessageContent {
    // Goes through the cache-data model rather than reading the key directly, so the key name
    // lives only in the cache-data serializer.
    val deserialized: AudioChatEndMessageContentCacheData =
      AudioChatEndMessageContentCacheDataSerializer.deserialize(rawData)
    val duration: Long = deserialized.duration
    return AudioChatEndMessageContent(duration)
  }

  @Throws(JsonException::class)
  private fun deserializeVideoChatEndMessageContent(rawData: String): VideoChatEndMessageContent {
    return VideoChatEndMessageContent(
      VideoChatEndMessageContentCacheDataSerializer.deserialize(rawData).duration)
  }

  /**
   * Has to equal the TYPE key in the cache-data serializers, since this object reads what they
   * write.
   */
  private const val TYPE = "tp"
}
