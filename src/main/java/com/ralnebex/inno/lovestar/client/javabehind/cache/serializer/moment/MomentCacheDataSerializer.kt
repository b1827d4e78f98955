/*
 * Maps a cached moment to and from a JSON object, nesting the moment content under mmntc and its
 * comments as an array under mmntrl. Moment content is written by MomentContentSerializer and read
 * by MomentContentParser, and each comment entry is handled by MomentCommentCacheDataSerializer,
 * so all three formats must change together. serialize returns a JsonObject rather than a string.
 * The string overload of deserialize only parses the text and then hands off to the JsonObject
 * overload.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.moment

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.serializer.moment.MomentContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.content.MomentContentParser
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCacheDataImpl
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCommentCacheData

object MomentCacheDataSerializer {

    @Throws(JsonException::class)
    fun deserialize(rawData: String): MomentCacheData {
        val content = Serializer.createJsonObject(rawData)
        return deserialize(content)
    }

    /**
     * Reads the same seven keys that serialize writes. The comment list is rebuilt in array order
     * and copied into a mutable list before it is handed to MomentCacheDataImpl.
     */
    fun deserialize(content: JsonObject): MomentCacheData {
        val momentId = content.getLongOrNotSet("mmntid")
        val senderId = content.getLongOrNotSet("uid")
        val timeStamp = content.getLongOrNotSet("tmstp")
        val location = JsonParser.getStringOrEmpty(content, "lctn")
        val contentObj = JsonParser.getJsonObject(content, "mmntc")
        val momentContent = MomentContentParser.parse(contentObj)
        val cacheDataList = deserializeCommentCacheDataList(content)
        // rc is stored apart from the comment array, so commentCount is not derived from the
        // number of entries read back.
        val commentCount = content.getIntegerOrZero("rc")
        return MomentCacheDataImpl(
            momentId,
            senderId,
            timeStamp,
            location,
            momentContent,
            commentCount,
            cacheDataList.toMutableList(),
        )
    }

    fun serialize(data: MomentCacheData): JsonObject {
        val content = JsonBuilder()
            .append("mmntid", data.id)
            .append("uid", data.senderId)
            .append("tmstp", data.timestamp)
            .append("lctn", data.location)
            .append("mmntc", MomentContentSerializer.serialize(data.content))
            .append("mmntrl", serializeCommentCacheDataList(data.commentCacheDataList))
            .append("rc", data.commentCount)
            .build()
        return content
    }

    private fun deserializeCommentCacheDataList(content: JsonObject): List<MomentCommentCacheData> {
        val dataList = ArrayList<MomentCommentCacheData>()
        val jsonArray = JsonParser.getJsonArray(content, "mmntrl")
        val count = jsonArray.length()
        // An array of length zero skips the loop and yields an empty list. With three entries,
        // indices 0, 1 and 2 are read in order, so comment order survives a round trip.
        for (index in 0 until count) {
            val jsonObject = JsonParser.getJsonObject(jsonArray, index)
            val commentCacheData = MomentCommentCacheDataSerializer.deserialize(jsonObject)
            dataList += commentCacheData
        }
        return dataList
    }

    private fun serializeCommentCacheDataList(dataList: List<MomentCommentCacheData>): JsonArray {
        val array = Serializer.createJsonArray()
        for (data in dataList) {
            val jsonObject = MomentCommentCacheDataSerializer.serialize(data)
            array.put(jsonObject)
        }
        return array
    }
}
