/*
 * Builds a mood-changed packet that holds only the user id from "msuid", or the not-set long when
 * that key is absent; no mood value is read.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserMoodChangedPacketData

object SocketInboundUserMoodChangedPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundUserMoodChangedPacketData =
        SocketInboundUserMoodChangedPacketData(jsonObject.getLongOrNotSet("msuid"))
}
