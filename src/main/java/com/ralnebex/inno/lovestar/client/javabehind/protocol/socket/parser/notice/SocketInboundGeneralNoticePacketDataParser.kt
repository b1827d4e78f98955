/*
 * Decodes every non-custom notice packet. The caller supplies the notice type that was already
 * resolved, and this parser does not read "tp" again. The record number, sender uid and "unk"
 * string come from the outer object, and only the refer id comes from the nested "msg".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.notice

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice.SocketInboundGeneralNoticePacketData

object SocketInboundGeneralNoticePacketDataParser {

    fun parse(jsonObject: JsonObject, type: Notice.Type): SocketInboundGeneralNoticePacketData {
        val recordNumber = getLongOrNotSet(jsonObject, "mscs")
        val senderUid = getLongOrNotSet(jsonObject, "msuid")
        // The "unk" key is stored as the sender role, and an empty string is used when it is
        // missing.
        val senderRole = JsonParser.getStringOrEmpty(jsonObject, "unk")
        val data = JsonParser.getJsonObject(jsonObject, "msg")
        val referId = getLongOrNotSet(data, "referid")
        // The sender fields and the refer id are grouped into the nested Data, while the record
        // number and type stay on the packet itself.
        return SocketInboundGeneralNoticePacketData(
            recordNumber,
            type,
            SocketInboundGeneralNoticePacketData.Data(senderUid, senderRole, referId)
        )
    }

}
