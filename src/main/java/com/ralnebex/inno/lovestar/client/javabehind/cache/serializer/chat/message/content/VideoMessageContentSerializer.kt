/*
 * Maps video message content to a JSON object and back. Nullable fields are written only when set.
 * Width and height are written as the pair "w" and "h" only when a video size exists. Deserialize
 * passes every field positionally into the VideoMessageContent constructor and rebuilds the size
 * through parseVideoSize. The "au" key is read but never written by serialize.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent

object VideoMessageContentSerializer {

    @JvmStatic
    fun serialize(content: VideoMessageContent): JsonObject =
        JsonBuilder().apply {
            // The URL is stored under "url" and comes back as the constructor's third argument.
            append("url", content.urlExPfx)
            appendIfNotNull("tburl", content.thumbnailUrl)
            appendIfNotNull("siz", content.fileSize)
            appendIfNotNull("dur", content.duration)
            append("cnt", content.watchedCount)
            append("watched", content.isWatched)
            appendIfNotNull("bpp", content.previewData)
            // Writes width and height together or not at all, which matches parseVideoSize needing
            // both values.
            content.videoSize?.let { size ->
                append("w", size.width)
                append("h", size.height)
            }
        }.build()

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawContent: String): VideoMessageContent {
        val jsonObject = JsonFactory.createJsonObject(rawContent)
        // These arguments are positional, so their order must match the VideoMessageContent
        // constructor exactly. Moving a line silently swaps fields of the same type.
        return VideoMessageContent(
            getBooleanOrFalse(jsonObject, "au"),
            getIntegerOrNotSet(jsonObject, "cnt"),
            JsonParser.getStringOrEmpty(jsonObject, "url"),
            JsonParser.getStringOrEmpty(jsonObject, "tburl"),
            getLong(jsonObject, "siz"),
            getInteger(jsonObject, "dur"),
            getBooleanOrFalse(jsonObject, "watched"),
            JsonParser.getStringOrEmpty(jsonObject, "bpp"),
            parseVideoSize(jsonObject)
        )
    }

    /**
     * Returns a size only when both dimensions read as non-null. For example, "w" 640 with "h" 360
     * gives ImageSize(640, 360), while "w" 640 alone gives null.
     */
    private fun parseVideoSize(jsonObject: JsonObject): ImageSize? {
        val width = getInteger(jsonObject, "w")
        val height = getInteger(jsonObject, "h")
        return if (width == null || height == null) {
            null
        } else {
            ImageSize(width, height)
        }
    }
}
