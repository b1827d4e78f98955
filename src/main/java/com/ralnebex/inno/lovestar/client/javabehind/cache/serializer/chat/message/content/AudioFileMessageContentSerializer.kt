/*
 * Converts audio-file message content to and from the compact JSON kept in the cache. deserialize
 * parses the raw string, builds the content from seven constructor values and then applies the
 * local path, listened count and listened flag through chained setters, while serialize writes the
 * same short keys back through a JsonBuilder. Both methods must use identical key strings, or
 * stored entries can no longer be read back.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioFileMessageContent

object AudioFileMessageContentSerializer {
    // ---------------------------------------------------------------------------------------------
    // Serialization
    // ---------------------------------------------------------------------------------------------
    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): AudioFileMessageContent {
        val jsonObject = Serializer.createJsonObject(rawData)
        // Missing "url" and "fn" become empty strings, while "tit", "atst" and "lp" below can come
        // back null, and "lsd" and "au" fall back to false.
        val urlExPfx = JsonParser.getStringOrEmpty(jsonObject, "url")
        val filename = JsonParser.getStringOrEmpty(jsonObject, "fn")
        val size = jsonObject.getLong("siz")
        val duration = jsonObject.getInteger("dur")
        val title = JsonParser.getString(jsonObject, "tit")
        val artist = JsonParser.getString(jsonObject, "atst")
        val localPath = JsonParser.getString(jsonObject, "lp")
        val listenedCount = jsonObject.getIntegerOrNotSet("lc")
        val listened = jsonObject.getBooleanOrFalse("lsd")
        val attachmentUploaded = jsonObject.getBooleanOrFalse("au")

        // Local path, listened count and listened flag are not constructor arguments; they are
        // applied afterwards by chaining, and a null local path is stored on the model as an empty
        // string.
        return AudioFileMessageContent(
            attachmentUploaded,
            filename,
            urlExPfx,
            size,
            duration,
            title,
            artist
        )
            .setLocalPath(localPath ?: "")
            .setListenedCount(listenedCount)
            .setListened(listened)
    }

    @JvmStatic
    fun serialize(content: AudioFileMessageContent): JsonObject {
        // Size, title, artist, duration and local path are written only when non-null, whereas
        // "lc", "lsd" and "au" are written on every call.
        return JsonBuilder()
            .append("url", content.urlExPfx)
            .append("fn", content.filename)
            .appendIfNotNull("siz", content.size)
            .appendIfNotNull("tit", content.title)
            .appendIfNotNull("atst", content.artist)
            .appendIfNotNull("dur", content.duration)
            .appendIfNotNull("lp", content.localPath)
            .append("lc", content.listenedCount)
            .append("lsd", content.isListened)
            .append("au", content.isAttachmentUploaded)
            .build()
    }
}
