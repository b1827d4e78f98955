/*
 * Parses a single-game response by handing the whole response data object to LbGameParser, with no
 * nested key, and storing the resulting game on the packet data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.game.LbGameParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetGamePacketData

object HttpInboundGetGamePacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetGamePacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        val game = LbGameParser.parse(dataObject)
        data.game = game
    }
}
