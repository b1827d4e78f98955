/*
 * Parses the mini-game list response into LbMiniGame objects. The first parse overload extracts
 * the "lst" array. parseGameList walks it and calls the second, public parse overload for each
 * element. That overload reads id, icon URL, name, browse URL and HTTP referer from one JSON
 * object. It can also be called directly on any single mini-game object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbMiniGame
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetMiniGameListPacketData

object HttpInboundGetMiniGameListPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetMiniGameListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        data.gameList = parseGameList(JsonParser.getJsonArray(dataObject, "lst"))
    }

    fun parse(jsonObject: JsonObject): LbMiniGame {
        // When "gmid" is absent, the id is the sentinel that getLongOrNotSet returns rather than
        // 0, so callers should compare against that sentinel.
        val gameId = jsonObject.getLongOrNotSet("gmid")
        val iconUrl = JsonParser.getStringOrEmpty(jsonObject, "imgurl")
        val name = JsonParser.getStringOrEmpty(jsonObject, "ttl")
        val browseUrl = JsonParser.getStringOrEmpty(jsonObject, "url")
        // The referer is read per game and kept as given; an empty string means the response
        // carried none.
        val httpReferer = JsonParser.getStringOrEmpty(jsonObject, "httprfr")
        return LbMiniGame(
            gameId,
            iconUrl,
            name,
            browseUrl,
            httpReferer
        )
    }

    private fun parseGameList(jsonArray: JsonArray): ImmutableList<LbMiniGame> {
        val builder = ImmutableList.builder<LbMiniGame>()
        val count = jsonArray.length()
        for (i in 0 until count) {
            val jsonObject = JsonParser.getJsonObject(jsonArray, i)
            // This resolves to the JsonObject overload of parse, not the raw-string one, because
            // the argument is a JsonObject.
            val game = parse(jsonObject)
            builder.add(game)
        }
        return builder.build()
    }

}
