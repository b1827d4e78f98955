/*
 * Builds the balance packet from nine integer fields of the payload. The first eight fall back to
 * zero when absent, while the "exrt" rate falls back to 100. The arguments are positional, so
 * their order has to match the constructor's parameters.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.redpacket

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetBalancePacketData

object SocketInboundRedPacketGetBalancePacketDataParser {

    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundRedPacketGetBalancePacketData =
        SocketInboundRedPacketGetBalancePacketData(
            jsonObject.getIntegerOrZero("mcn"),
            jsonObject.getIntegerOrZero("tcn"),
            jsonObject.getIntegerOrZero("dtcn"),
            jsonObject.getIntegerOrZero("fcn"),
            jsonObject.getIntegerOrZero("tfcn"),
            jsonObject.getIntegerOrZero("pcn"),
            jsonObject.getIntegerOrZero("dpcn"),
            jsonObject.getIntegerOrZero("fpcn"),
            jsonObject.getIntegerOrDefault("exrt", 100) //默认1元等于100coin
        )
}
