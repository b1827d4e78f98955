/*
 * Parses a sticker pack list response into an immutable list of packs on the response data object.
 * parse unwraps the payload and, when "l" exists, hands it to the private helper. The helper
 * deserializes each element with StickerPackSerializer into a Guava ImmutableList builder, keeping
 * array order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.sticker

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker.StickerPackSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackListResponseData

object GetStickerPackListResponseDataParser {
    /**
     * <pre>
     * {
     * "l": [{
     * "eid": "expUuid",
     * "nm": "name",
     * "pr":101,
     * "slp_prc":10,
     * "enc_prc":1,
     * "n_p":100,
     * "b": true,
     * "emts": [
     * {
     * "eid": "sticker_id",
     * "app_switch": 0,
     * "sw_src": "src",
     * "sw_tp": 0,
     * "sw_st": ""
     * }
     * ]
     * }],
     * ....
     * }
     * </pre>
     */
    fun parse(rawData: String, data: GetStickerPackListResponseData) {
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawData))
        // If "l" is missing, stickerPackList keeps its previous value rather than being set to an
        // empty list.
        if (dataObject.has("l")) {
            data.stickerPackList = parseStickerPackList(JsonParser.getJsonArray(dataObject, "l"))
        }
    }

    private fun parseStickerPackList(array: JsonArray): ImmutableList<StickerPack> {
        // The built list cannot be modified by callers, and an empty "l" array produces an empty
        // list.
        val builder = ImmutableList.builder<StickerPack>()
        for (i in 0 until array.length()) {
            builder.add(StickerPackSerializer.deserialize(JsonParser.getJsonObject(array, i)))
        }
        return builder.build()
    }
}
