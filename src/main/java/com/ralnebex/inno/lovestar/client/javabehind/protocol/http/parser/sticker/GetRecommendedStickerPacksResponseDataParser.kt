/*
 * Turns a raw HTTP response string into a list of recommended sticker packs on the response data
 * object. parse unwraps the payload with HttpResponseDataParser.getDataObject. Only when the "l"
 * key is present does it pass that array to the private helper, which deserializes each element in
 * index order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.sticker

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker.RecommendedStickerPackSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.RecommendedStickerPack
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetRecommendedStickerPacksResponseData

object GetRecommendedStickerPacksResponseDataParser {
    fun parse(rawData: String, data: GetRecommendedStickerPacksResponseData) {
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawData))
        // Without an "l" key, recommendedStickerPackList is not assigned, so it keeps whatever
        // value the data object already held.
        if (dataObject.has("l")) {
            data.recommendedStickerPackList = parseRecommendedStickerPackList(JsonParser.getJsonArray(dataObject, "l"))
        }
    }

    private fun parseRecommendedStickerPackList(array: JsonArray): List<RecommendedStickerPack> {
        val list: MutableList<RecommendedStickerPack> = ArrayList()
        for (i in 0 until array.length()) {
            list.add(RecommendedStickerPackSerializer.deserialize(JsonParser.getJsonObject(array, i)))
        }
        return list
    }
}
