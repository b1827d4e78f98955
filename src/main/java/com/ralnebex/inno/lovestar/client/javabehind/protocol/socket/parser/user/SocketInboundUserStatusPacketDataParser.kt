/*
 * Builds user status packet data from the optional nested "us" object. It reuses the HTTP-side
 * ServerUserStatusDataParser, so socket and HTTP statuses are parsed by the same code.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.user.ServerUserStatusDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserStatusPacketData

object SocketInboundUserStatusPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundUserStatusPacketData =
        SocketInboundUserStatusPacketData(
            if (jsonObject.has("us")) {
                ServerUserStatusDataParser.parse(JsonParser.getJsonObject(jsonObject, "us"))
            } else {
                null
            }
        )
}
