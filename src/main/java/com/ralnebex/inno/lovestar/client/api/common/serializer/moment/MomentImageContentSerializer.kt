/*
 * Builds the JSON for image moment content: optional text, an array of image objects and the type
 * value. Each image becomes its own object holding its path and its pixel size.
 */
package com.ralnebex.inno.lovestar.client.api.common.serializer.moment

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentImageContent

object MomentImageContentSerializer {

    fun serialize(content: MomentImageContent): JsonObject = JsonBuilder()
        .appendIfNotNull("msg", content.text)
        .append("mdl", serializeImageList(content.imageList))
        .append("tp", content.type.value)
        .build()

    /**
     * An image with width 640 and height 480 becomes an object with "pt" set to its urlExPfx, "w"
     * 640 and "h" 480.
     */
    private fun serializeImage(image: MomentImageContent.Image): JsonObject = JsonBuilder()
        .append("pt", image.urlExPfx)
        .append("w", image.size.width)
        .append("h", image.size.height)
        .build()

    /**
     * Keeps the iteration order of imageList. An empty list gives an empty array, not a missing
     * key.
     */
    private fun serializeImageList(imageList: Iterable<MomentImageContent.Image>): JsonArray {
        val result = Serializer.createJsonArray()
        imageList.forEach {
            result.put(serializeImage(it))
        }
        return result
    }

}
