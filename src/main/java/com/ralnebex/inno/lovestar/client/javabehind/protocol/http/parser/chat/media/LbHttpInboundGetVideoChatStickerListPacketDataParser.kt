/*
 * Fills a video chat sticker response holder from raw JSON in two passes over the same data
 * object. The first pass reads the flat list of the user's own stickers. The second reads a list
 * of other-side categories, each pairing a face feature type with its own nested sticker array.
 * Single stickers are parsed by the shared sticker parsers, so this object only walks arrays. It
 * keeps no state, and results are plain mutable lists in array order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.model.chat.video.sticker.VideoChatMySticker
import com.ralnebex.inno.lovestar.client.core.model.chat.video.sticker.VideoChatOtherSideSticker
import com.ralnebex.inno.lovestar.client.core.model.type.FaceFeatureType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.media.VideoChatMyStickerParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.media.VideoChatOtherSideStickerParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.media.HttpInboundGetVideoChatStickerListPacketData

object LbHttpInboundGetVideoChatStickerListPacketDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetVideoChatStickerListPacketData) {
        // Nothing here catches exceptions, so a failure in the category pass leaves myStickerList
        // already set on inboundData.
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        inboundData.myStickerList = parseMyStickerList(dataObject)
        inboundData.otherSideStickerCategoryList = parseOtherSideStickerCategories(dataObject)
    }

    private fun parseMyStickerList(dataObject: JsonObject): List<VideoChatMySticker> {
        val myStickerListArray = JsonParser.getJsonArray(dataObject, "vmsl")
        val myStickerList: MutableList<VideoChatMySticker> = ArrayList()
        for (i in 0 until myStickerListArray.length()) {
            val stickerObject = JsonParser.getJsonObject(myStickerListArray, i)
            myStickerList.add(VideoChatMyStickerParser.parse(stickerObject))
        }
        return myStickerList
    }

    /**
     * Example: a "vpfftl" array with two objects gives two categories, each built by
     * parseOtherSideStickerCategory from its own "fftype" and "vpsl" fields.
     */
    private fun parseOtherSideStickerCategories(dataObject: JsonObject): List<HttpInboundGetVideoChatStickerListPacketData.LbVideoChatOtherSideStickerCategory> {
        val categoryArray = JsonParser.getJsonArray(dataObject, "vpfftl")
        val categories: MutableList<HttpInboundGetVideoChatStickerListPacketData.LbVideoChatOtherSideStickerCategory> = ArrayList()
        for (i in 0 until categoryArray.length()) {
            val category = JsonParser.getJsonObject(categoryArray, i)
            categories.add(parseOtherSideStickerCategory(category))
        }
        return categories
    }

    private fun parseOtherSideStickerCategory(jsonObject: JsonObject): HttpInboundGetVideoChatStickerListPacketData.LbVideoChatOtherSideStickerCategory {
        // The raw integer from getIntegerOrNotSet is passed straight to FaceFeatureType.from for
        // mapping.
        val faceFeatureType = FaceFeatureType.from(getIntegerOrNotSet(jsonObject, "fftype"))
        val stickerArray = JsonParser.getJsonArray(jsonObject, "vpsl")
        val stickerList = ArrayList<VideoChatOtherSideSticker>()
        for (i in 0 until stickerArray.length()) {
            val stickerObject = JsonParser.getJsonObject(stickerArray, i)
            stickerList.add(VideoChatOtherSideStickerParser.parse(stickerObject))
        }
        return HttpInboundGetVideoChatStickerListPacketData.LbVideoChatOtherSideStickerCategory(
            faceFeatureType,
            stickerList
        )
    }

}
