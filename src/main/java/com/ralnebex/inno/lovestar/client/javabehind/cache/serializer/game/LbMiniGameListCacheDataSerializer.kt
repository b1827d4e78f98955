/*
 * Converts a single LbMiniGame to and from a compact JSON string for the cache. Reading goes
 * through the same parser used for the mini-game list HTTP packet, and a malformed string yields
 * null rather than an exception.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbMiniGame
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game.HttpInboundGetMiniGameListPacketDataParser

object LbMiniGameListCacheDataSerializer {
    fun deserialize(rawData: String): LbMiniGame? {
        // Only JsonException is caught here, so any other failure raised inside the packet parser
        // still reaches the caller.
        return try {
            HttpInboundGetMiniGameListPacketDataParser.parse(JsonFactory.createJsonObject(rawData))
        } catch (e: JsonException) {
            e.printStackTrace()
            null
        }
    }

    fun serialize(miniGame: LbMiniGame): String {
        return JsonBuilder()
            .append("gmid", miniGame.gameId)
            .append("imgurl", miniGame.imageUrl)
            .append("ttl", miniGame.title)
            .append("url", miniGame.linkUrl)
            .append("httprfr", miniGame.httpRefer)
            .build()
            .toString()
    }
}
