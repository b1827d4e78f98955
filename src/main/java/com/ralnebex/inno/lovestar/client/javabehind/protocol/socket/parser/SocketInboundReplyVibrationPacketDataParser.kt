/*
 * Builds a ReplyVibrationResponseData from a reply-vibration packet. It reads the uuid and
 * referuuid strings, maps the raw result through SocketReplyVibrationProtocol.Result.from, and
 * reads the referid id, returning all of them in a ReplyVibrationResponseDataImpl.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.ReplyVibrationResponseData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.ReplyVibrationResponseDataImpl
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.vibrate.SocketReplyVibrationProtocol

/**
 * 对方回传震动到自己
 *
 */
internal object SocketInboundReplyVibrationPacketDataParser {

    fun parse(jsonObject: JsonObject?): ReplyVibrationResponseData {
        // The parameter is nullable but is asserted non-null here, so a null input throws
        // NullPointerException before any field is read, and the later reads rely on the smart
        // cast.
        val clientId = JsonParser.getStringOrEmpty(jsonObject!!, "uuid")
        val referuuid = JsonParser.getStringOrEmpty(jsonObject, "referuuid")
        val rawResult = jsonObject.getIntegerOrNotSet("r")
        val result = SocketReplyVibrationProtocol.Result.from(rawResult)
        // The referid value is kept under the name myServerId.
        val myServerId = jsonObject.getLongOrNotSet("referid")

        return ReplyVibrationResponseDataImpl(
            clientId,
            referuuid,
            result,
            myServerId
        )
    }
}
