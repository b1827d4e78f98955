/*
 * Converts GIF message content to and from cached JSON, including an optional caption with styled
 * ranges and optional pixel dimensions. deserialize reads the plain fields directly and hands
 * caption and size to two private helpers that return Guava Optionals, unwrapped with orNull
 * before construction. serialize mirrors this, writing the caption under "t" with its ranges under
 * "entities" via StyledTextRangeSerializer, and the size under "w" and "h".
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.google.common.base.Optional
import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent

object GifMessageContentSerializer {

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): GifMessageContent {
        val jsonObject = JsonFactory.createJsonObject(rawData)
        val urlExPfx = JsonParser.getStringOrEmpty(jsonObject, "url")
        val thumbnailUrl = JsonParser.getStringOrEmpty(jsonObject, "tburl")
        val previewData = JsonParser.getStringOrEmpty(jsonObject, "bpp")
        val attachmentUploaded = jsonObject.getBooleanOrFalse("au")
        return GifMessageContent(attachmentUploaded, urlExPfx, thumbnailUrl, previewData, parseText(jsonObject).orNull(), parseSize(jsonObject).orNull())
    }

    @JvmStatic
    fun serialize(content: GifMessageContent): JsonObject {
        val builder = JsonBuilder()
            .append("url", content.urlExPfx)
            .appendIfNotNull("tburl", content.thumbnailUrl)
            .appendIfNotNull("bpp", content.getPreviewData())
            .append("au", content.isAttachmentUploaded)

        content.styledText?.let {
            builder.appendIfNotEmpty("t", it.plainText)
            val styledRangeList = it.styledRangeList
            // An empty range list writes no "entities" key, and parseText then falls back to an
            // empty ImmutableList when reading.
            if (styledRangeList.isNotEmpty()) {
                builder.append("entities", StyledTextRangeSerializer.serialize(styledRangeList))
            }
        }

        content.imageSize?.let {
            builder.append("w", it.width)
                .append("h", it.height)
        }

        return builder.build()
    }

    /**
     * Returns a caption only when "t" is present; "entities" is looked at only in that case, so
     * ranges stored without any text are ignored on reading.
     */
    private fun parseText(jsonObject: JsonObject): Optional<StyledText> {
        var result = Optional.absent<StyledText>()
        JsonParser.getString(jsonObject, "t")?.let {
            var ranges: List<StyledText.StyledRange> = ImmutableList.of()
            if (jsonObject.has("entities")) {
                ranges = StyledTextRangeSerializer.deserialize(JsonParser.getJsonArray(jsonObject, "entities"))
            }
            result = Optional.of(StyledText(it, ranges))
        }

        return result
    }

    /**
     * Both "w" and "h" must be present; with only one, for example w of 320 and no h, the size
     * stays absent.
     */
    private fun parseSize(jsonObject: JsonObject): Optional<ImageSize> {
        var result = Optional.absent<ImageSize>()
        val width = jsonObject.getInteger("w")
        val height = jsonObject.getInteger("h")
        if (width != null && height != null) {
            result = Optional.of(ImageSize(width, height))
        }

        return result
    }
}
