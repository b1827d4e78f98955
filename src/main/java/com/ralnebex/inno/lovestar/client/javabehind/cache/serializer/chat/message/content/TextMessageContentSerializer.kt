/*
 * Reads and writes text message content as a JSON object. Key "t" holds the plain text, and an
 * optional "entities" array holds the styled ranges, which StyledTextRangeSerializer handles. The
 * styled ranges are written only when there are some, and they are read only when the key is
 * present.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent

object TextMessageContentSerializer {

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawContent: String): TextMessageContent {
        // Text that cannot be parsed surfaces as the declared JsonException.
        val jsonObject = JsonFactory.createJsonObject(rawContent)
        val rawText = JsonParser.getStringOrEmpty(jsonObject, "t")
        // This tests only for the key, so an empty "entities" array still takes this branch and
        // gives an empty range list.
        return if (jsonObject.has("entities")) {
            val styledRangeList = StyledTextRangeSerializer.deserialize(
                JsonParser.getJsonArray(jsonObject, "entities")
            )
            TextMessageContent(StyledText(rawText, styledRangeList))
        } else {
            TextMessageContent(StyledText(rawText))
        }
    }

    @JvmStatic
    fun serialize(content: TextMessageContent): JsonObject {
        val builder = JsonBuilder().apply {
            append("t", content.styledText.plainText)
            val styledRangeList = content.styledText.styledRangeList
            // An empty range list omits "entities" entirely, so deserialize takes the plain
            // StyledText(rawText) branch on the way back.
            if (styledRangeList.isNotEmpty()) {
                append("entities", StyledTextRangeSerializer.serialize(styledRangeList))
            }
        }
        return builder.build()
    }
}
