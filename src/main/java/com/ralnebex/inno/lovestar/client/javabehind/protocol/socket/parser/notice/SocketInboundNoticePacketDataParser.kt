/*
 * Dispatches an incoming notice packet by its "tp" value. Packets whose type is CUSTOM go to the
 * custom parser, and every other type goes to the general parser together with the resolved type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.notice

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice.AbstractSocketInboundNoticePacketData

object SocketInboundNoticePacketDataParser {

    fun parse(jsonObject: JsonObject): AbstractSocketInboundNoticePacketData {
        val type = Notice.Type.from(getIntegerOrNotSet(jsonObject, "tp"))
        // The custom branch re-reads "tp" from "msg" on its own, while the general branch reuses
        // the type resolved here.
        return if (type == Notice.Type.CUSTOM) {
            SocketInboundCustomNoticePacketDataParser.parse(jsonObject)
        } else {
            SocketInboundGeneralNoticePacketDataParser.parse(jsonObject, type)
        }
    }
    
}
