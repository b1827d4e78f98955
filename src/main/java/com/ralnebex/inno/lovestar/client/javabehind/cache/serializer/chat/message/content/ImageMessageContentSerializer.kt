/*
 * Converts image message content to and from its cached JSON. deserialize reads URLs, the original
 * flag and file size, preview data, caption text, upload flag and dimensions, then builds the
 * content with either styled ranges or plain text depending on whether "entities" is present;
 * serialize writes the same keys back. Unlike the GIF serializer, dimensions here use the keys
 * "width" and "height", and the caption text is read on every call, defaulting to an empty string.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent

object ImageMessageContentSerializer {

    @Throws(JsonException::class)
    fun deserialize(content: String): ImageMessageContent {
        val jsonObject = JsonFactory.createJsonObject(content)
        val url = JsonParser.getStringOrEmpty(jsonObject, "url")
        val thumbnailUrl = JsonParser.getStringOrEmpty(jsonObject, "tburl")
        val hasOriginal = jsonObject.getBooleanOrFalse("original")
        val originalFileSize = jsonObject.getLong("size")
        val previewData = JsonParser.getStringOrEmpty(jsonObject, "bpp")
        // Because text defaults to empty, the model receives a StyledText even when no caption was
        // stored.
        val text = JsonParser.getStringOrEmpty(jsonObject, "t")
        val attachmentUploaded = jsonObject.getBooleanOrFalse("au")
        val size = parseImageSize(jsonObject)
        // The two branches differ only in whether StyledText is built with ranges or from the text
        // alone.
        return if (jsonObject.has("entities")) {
            val ranges = StyledTextRangeSerializer.deserialize(JsonParser.getJsonArray(jsonObject, "entities"))
            ImageMessageContent(
                attachmentUploaded,
                url,
                thumbnailUrl,
                hasOriginal,
                originalFileSize,
                previewData,
                StyledText(text, ranges),
                size
            )
        } else {
            ImageMessageContent(
                attachmentUploaded,
                url,
                thumbnailUrl,
                hasOriginal,
                originalFileSize,
                previewData,
                StyledText(text),
                size
            )
        }
    }

    fun serialize(content: ImageMessageContent): JsonObject {
        val builder = JsonBuilder()
            .append("url", content.url)
            .appendIfNotNull("tburl", content.thumbnailUrl)
            .append("original", content.hasOriginal())
            .appendIfNotNull("size", content.originalFileSize)
            .appendIfNotNull("bpp", content.getPreviewData())
            .append("au", content.isAttachmentUploaded)
        // When styledText is set, its text is written even if empty, and "entities" only when
        // there is at least one range.
        if (content.styledText != null) {
            builder.append("t", content.styledText.plainText)
            val ranges = content.styledText.styledRangeList
            if (ranges.isNotEmpty()) {
                builder.append("entities", StyledTextRangeSerializer.serialize(ranges))
            }
        }
        if (content.imageSize != null) {
            // Width and height are written together, which is what parseImageSize needs to rebuild
            // a size.
            builder.append("width", content.imageSize!!.width)
            builder.append("height", content.imageSize!!.height)
        }
        return builder.build()
    }

    /**
     * Returns a size only when both "width" and "height" are present; a stored width of 640 with
     * no height yields null.
     */
    private fun parseImageSize(jsonObject: JsonObject): ImageSize? {
        var size: ImageSize? = null
        val width = jsonObject.getInteger("width")
        val height = jsonObject.getInteger("height")
        if (width != null && height != null) {
            size = ImageSize(width, height)
        }
        return size
    }
}
