/*
 * Reads and writes the cached JSON form of a voice message: URL, duration, listened state, listen
 * count and upload flag. Unlike the audio-file serializer, it uses the long keys "duration",
 * "listened" and "listenedCount", with only "au" kept short.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioMessageContent

object AudioMessageContentSerializer {

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String?): AudioMessageContent {
        val jsonObject = Serializer.createJsonObject(rawData)
        val urlExPfx = JsonParser.getStringOrEmpty(jsonObject, "url")
        val duration = jsonObject.getIntegerOrNotSet("duration")
        // The listened flag is read as an integer and counts as true only when it equals 1, so a
        // missing key gives 0 and therefore false, and a stored 2 would also give false.
        val listened = jsonObject
            .getIntegerOrDefault("listened", 0) == 1
        val listenedCount = jsonObject
            .getIntegerOrDefault("listenedCount", 0)
        val attachmentUploaded = jsonObject
            .getBooleanOrFalse("au")
        return AudioMessageContent(
            attachmentUploaded,
            urlExPfx,
            duration,
            listenedCount,
            listened
        )
    }

    @JvmStatic
    fun serialize(content: AudioMessageContent): JsonObject {
        // All five fields are written unconditionally, with no null checks on any of them.
        return JsonBuilder()
            .append("url", content.url)
            .append("duration", content.duration)
            .append("listened", content.isListened)
            .append("listenedCount", content.listenedCount)
            .append("au", content.isAttachmentUploaded)
            .build()
    }
}
