/*
 * Reads a couple food-status socket packet into SocketInboundCoupleFoodStatusPacketData, holding
 * the sender msuid, a food count and the uuid.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleFoodStatusPacketData
import kotlin.text.toIntOrNull

object SocketInboundCoupleFoodStatusPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundCoupleFoodStatusPacketData {
        val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid")
        // The "fd" text is converted to an Int, and anything that is not a valid Int falls back to
        // 0. For example, "5" gives 5, while "abc", an empty value or "3000000000" (beyond Int
        // range) gives 0.
        val status = JsonParser.getStringOrEmpty(jsonObject, "fd").toIntOrNull() ?: 0
        val catUuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        return SocketInboundCoupleFoodStatusPacketData(
            msuid = msuid,
            foodCount = status,
            uuid = catUuid
        )
    }
}
