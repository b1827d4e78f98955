/*
 * Reads a sticker pack detail response. The unwrapped payload object is deserialized as the pack
 * itself, and its "emts" array as the pack's stickers. parse writes both results into the response
 * data object, and the private helper keeps the array's element order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.sticker

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker.StickerPackSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker.StickerSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackDetailsResponseData

object GetStickerPackDetailsResponseDataParser {
    /**
     * <pre>
     * {
     * ....
     * "eid": "expUuid",
     * "nm": "name",
     * "tp": 1,
     * "ar": "bundleArea",
     * "url": "",
     * "p": 0,
     * "b": true,
     * "emts": [{
     * "eid": "sticker_id",
     * "app_switch": 0,
     * "sw_src": "src",
     * "sw_tp": 0,
     * "sw_st": ""
     * }]
     * }
    </pre> *
     */
    @JvmStatic
    fun parse(rawData: String, data: GetStickerPackDetailsResponseData) {
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawData))
        // The pack is deserialized before the "emts" check but stored only inside that branch, so
        // a payload without "emts" leaves both stickerPack and stickerList unassigned, even though
        // deserialization still ran.
        val stickerPack = StickerPackSerializer.deserialize(dataObject)
        if (dataObject.has("emts")) {
            val stickerList = parseStickerList(JsonParser.getJsonArray(dataObject, "emts"))
            data.stickerPack = stickerPack
            data.stickerList = stickerList
        }
    }

    private fun parseStickerList(array: JsonArray): List<Sticker> {
        val list: MutableList<Sticker> = ArrayList()
        // An empty "emts" array yields an empty list, which is still assigned together with the
        // pack.
        for (i in 0 until array.length()) {
            list.add(StickerSerializer.deserialize(JsonParser.getJsonObject(array, i)))
        }
        return list
    }
}
