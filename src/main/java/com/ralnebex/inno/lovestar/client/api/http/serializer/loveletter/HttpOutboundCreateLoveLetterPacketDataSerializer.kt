/*
 * Builds the JSON body for creating a love letter. Three scalar fields go straight onto one
 * JsonBuilder, and the page list is turned into an array by serializePageList and nested under pg.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.loveletter

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter.HttpOutboundCreateLoveLetterPacketData
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

object HttpOutboundCreateLoveLetterPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundCreateLoveLetterPacketData): JsonObject = JsonBuilder()
        .append("bgmid", data.backgroundMusicId)
        .append("bgclr", data.backgroundColor)
        .append("ftclr", data.textColor)
        .append("pg", serializePageList(data.pageList))
        .build()

    /**
     * Wraps each page string in its own one-key object under cntnt and keeps list order, so two
     * pages give two objects in the same order. An empty list gives an empty array.
     */
    private fun serializePageList(pageList: List<String>): JsonArray {
        val array = JSONUtil.createJsonArray()

        for (s in pageList) {
            val obj = JsonBuilder()
                .append("cntnt", s)
                .build()

            array.put(obj)
        }

        return array
    }
}
