/*
 * Converts location message content, a coordinate with an optional title and description, to and
 * from cached JSON. Coordinates are always written and are read with not-set fallbacks, while the
 * title and description travel together as an optional pair.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getDoubleOrDefault
import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate
import com.ralnebex.inno.lovestar.client.core.model.misc.CoordinateImpl
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.LocationMessageContent

object LocationMessageContentSerializer {

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(content: String): LocationMessageContent {
        val jsonObject = JsonFactory.createJsonObject(content)
        // A missing coordinate becomes the corresponding NOT_SET constant from Coordinate instead
        // of failing.
        val longitude: Double = jsonObject.getDoubleOrDefault("longitude", Coordinate.LONGITUDE_NOT_SET)
        val latitude: Double = jsonObject.getDoubleOrDefault("latitude", Coordinate.LATITUDE_NOT_SET)
        val title: String? = JsonParser.getString(jsonObject, "tit")
        val description: String? = JsonParser.getString(jsonObject, "desc")
        // The pair exists only when "tit" is present, so a stored "desc" without a title is
        // dropped.
        val titleAndDesc = if (title != null) LocationMessageContent.TitleAndDesc(title, description) else null
        // CoordinateImpl takes latitude first, the reverse of the order the values are read above.
        return LocationMessageContent(CoordinateImpl(latitude, longitude), titleAndDesc)
    }

    fun serialize(content: LocationMessageContent): JsonObject {
        val builder = JsonBuilder()
            .append("longitude", content.coordinate.longitude)
            .append("latitude", content.coordinate.latitude)
        val titleAndDesc = content.titleAndDesc
        // Without a title-and-description pair, neither "tit" nor "desc" is written.
        if (titleAndDesc != null) {
            builder.append("tit", titleAndDesc.title)
                .appendIfNotNull("desc", titleAndDesc.description)
        }
        return builder.build()
    }
}
