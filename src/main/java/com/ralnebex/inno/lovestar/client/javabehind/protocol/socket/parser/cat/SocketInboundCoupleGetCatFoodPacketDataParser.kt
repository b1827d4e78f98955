/*
 * Reads a get-cat-food socket packet into SocketInboundCoupleGetCatFoodPacketData, carrying the
 * sender msuid, the food count and the uuid.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleGetCatFoodPacketData
import kotlin.text.toIntOrNull

object SocketInboundCoupleGetCatFoodPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundCoupleGetCatFoodPacketData {
        val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid")
        // A count of 0 can mean either a real zero or an "fd" that did not parse. For example,
        // "2.5" and "-" both become 0, while "-3" parses to -3.
        val fd = JsonParser.getStringOrEmpty(jsonObject, "fd").toIntOrNull() ?: 0
        val uuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        return SocketInboundCoupleGetCatFoodPacketData(
            msuid = msuid,
            foodCount = fd,
            uuid = uuid
        )
    }
}
