package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.moment

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.moment.SocketInboundMomentBackgroundChangedPacketData

object SocketInboundMomentBackgroundChangedPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMomentBackgroundChangedPacketData {
        // Unlike the other parsers, "msuid" is read as an Int here and then widened, so only
        // Int-range ids come through intact. Missing strings become empty.
        val senderUid = getIntegerOrNotSet(jsonObject, "msuid").toLong()
        val bgUuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        val bgColor = JsonParser.getStringOrEmpty(jsonObject, "bckgrnd")
        return SocketInboundMomentBackgroundChangedPacketData(senderUid, bgUuid, bgColor)
    }
}
