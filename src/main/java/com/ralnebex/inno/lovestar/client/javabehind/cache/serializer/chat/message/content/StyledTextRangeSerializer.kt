/*
 * Converts styled text ranges to and from JSON objects that hold "offset", "length" and a numeric
 * style type under "tp". The array overloads only loop over the single-object methods and keep
 * element order. Only the hyperlink style carries extra fields, "url" and "sharable". Every other
 * type is read back as UnrecognizedTextStyle and is written with just the three common keys.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getBoolean
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText.StyledRange
import com.ralnebex.inno.lovestar.client.chat.model.common.TextRange
import com.ralnebex.inno.lovestar.client.chat.model.common.TextStyle
import com.ralnebex.inno.lovestar.client.chat.model.common.TextStyleHyperlink
import com.ralnebex.inno.lovestar.client.chat.model.common.UnrecognizedTextStyle

object StyledTextRangeSerializer {

    fun deserialize(jsonObject: JsonObject): StyledRange {
        val styleType = getIntegerOrNotSet(jsonObject, "tp")
        val offset = getIntegerOrNotSet(jsonObject, "offset")
        val length = getIntegerOrNotSet(jsonObject, "length")
        // A missing sharable flag is read as true. For hyperlinks, serialize always writes the
        // flag explicitly.
        val sharable = getBoolean(jsonObject, "sharable") ?: true
        val range = TextRange(offset, length)
        // Any type value that Type.from does not map to HYPERLINK, including an unset one, falls
        // to UnrecognizedTextStyle. Its original number is dropped, so writing it again emits the
        // type that UnrecognizedTextStyle itself reports.
        return when (TextStyle.Type.from(styleType)) {
            TextStyle.Type.HYPERLINK -> StyledRange(
                range,
                TextStyleHyperlink(
                    JsonParser.getStringOrEmpty(jsonObject, "url"),
                    sharable
                )
            )
            else -> StyledRange(
                range,
                UnrecognizedTextStyle
            )
        }
    }

    /**
     * Walks indexes 0 until length(), so an empty array yields an empty immutable list. Ranges
     * stay in array order.
     */
    @JvmStatic
    fun deserialize(jsonArray: JsonArray):
        ImmutableList<StyledRange> =
        ImmutableList.Builder<StyledRange>().apply {
            (0 until jsonArray.length()).forEach { index ->
                add(deserialize(JsonParser.getJsonObject(jsonArray, index)))
            }
        }.build()

    fun serialize(range: StyledRange): JsonObject {
        val style = range.style
        val builder = JsonBuilder()
            .append("offset", range.range.offset)
            .append("length", range.range.length)
            .append("tp", style.type.value)
        when (style.type) {
            TextStyle.Type.HYPERLINK -> {
                // This cast assumes only TextStyleHyperlink reports the HYPERLINK type. Any other
                // style with that type throws ClassCastException here.
                val hyperlink = style as TextStyleHyperlink
                builder.append("url", hyperlink.url)
                builder.append("sharable", hyperlink.isSharable)
            }
            else -> Unit
        }
        return builder.build()
    }

    /**
     * Produces one JSON element per range, in iteration order, so the array overload of
     * deserialize reads it back in the same sequence.
     */
    @JvmStatic
    fun serialize(rangeList: Iterable<StyledRange>): JsonArray {
        return Serializer.createJsonArray().apply {
            rangeList.forEach {
                put(serialize(it))
            }
        }
    }
}
