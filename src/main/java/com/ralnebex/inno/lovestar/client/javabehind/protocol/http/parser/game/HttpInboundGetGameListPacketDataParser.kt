/*
 * Parses a game-list HTTP response. It stores both the raw "lst" array and the LbGame list built
 * from it on the caller's packet data. parseGameList is public, so any JsonArray of game objects
 * can be parsed the same way.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.game.LbGameParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetGameListPacketData

object HttpInboundGetGameListPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetGameListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        val jsonArray = JsonParser.getJsonArray(dataObject, "lst")
        // The raw array is kept alongside the parsed list, so callers can read fields that
        // LbGameParser does not map.
        data.jsonArray=jsonArray
        data.gameList = parseGameList(jsonArray)
    }

    /**
     * Each element is handed to LbGameParser in index order. A failure on any element throws
     * before build, so no partial list is returned.
     */
    fun parseGameList(jsonArray: JsonArray): ImmutableList<LbGame> {
        val builder = ImmutableList.builder<LbGame>()
        val count = jsonArray.length()
        for (i in 0 until count) {
            val jsonObject = JsonParser.getJsonObject(jsonArray, i)
            val game = LbGameParser.parse(jsonObject)
            builder.add(game)
        }
        return builder.build()
    }
}
