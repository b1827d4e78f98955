/*
 * Builds image content for a moment: the caption comes from "msg" and the images from the "mdl"
 * array, each element an object holding a path and a width and height. Each element goes through
 * parseImage, and the results are collected in array order into an immutable list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.content

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentContent
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentImageContent

object MomentImageContentParser {

    /**
     * Declared to return the general MomentContent type so that it matches the dispatcher's
     * branch, but it always builds a MomentImageContent.
     */
    fun parse(jsonObject: JsonObject): MomentContent {
        val message = JsonParser.getStringOrEmpty(jsonObject, "msg")
        val imageList = parseImageList(jsonObject)
        return MomentImageContent(message, imageList)
    }

    private fun parseImage(imageObject: JsonObject): MomentImageContent.Image {
        val path = JsonParser.getStringOrEmpty(imageObject, "pt")
        // Width and height are read separately, so an element may have a size with only one of
        // them present.
        val width = imageObject.getIntegerOrNotSet("w")
        val height = imageObject.getIntegerOrNotSet("h")
        return MomentImageContent.Image(path, ImageSize(width, height))
    }

    private fun parseImageList(jsonObject: JsonObject): ImmutableList<MomentImageContent.Image> {
        val builder = ImmutableList.Builder<MomentImageContent.Image>()
        val jsonArray = JsonParser.getJsonArray(jsonObject, "mdl")
        // Indices run from 0 to length minus one, so an empty "mdl" array gives an empty list. The
        // Guava builder keeps insertion order.
        for (i in 0 until jsonArray.length()) {
            builder.add(parseImage(JsonParser.getJsonObject(jsonArray, i)))
        }
        return builder.build()
    }
}
