/*
 * Converts a vibration notice into VibrateResponseData. It reads the vibration type, msuid,
 * referid, room type, client uuid and result code. The three codes are mapped through
 * VibrationType.from, RoomType.from and SocketVibrateProtocol.Result.from, while the ids and uuid
 * pass through unchanged.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.VibrateResponseData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.vibrate.SocketVibrateProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType

/**
 * 通知有震动
 *
 */
internal object SocketInboundVibratePacketDataParser {

    fun parse(jsonObject: JsonObject): VibrateResponseData {
        // Raw codes are read first and mapped afterwards, so each from function decides how an
        // unknown or absent code is represented.
        val rawVibrationType = jsonObject.getIntegerOrNotSet("vibtp")
        val messageServerId = jsonObject.getLongOrNotSet("msuid")
        val referenceUserId = jsonObject.getLongOrNotSet("referid")
        val rawRmtp = jsonObject.getIntegerOrNotSet("rmtp")
        val clientId = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        val rawResult = jsonObject.getIntegerOrNotSet("r")

        val vibrationType = VibrationType.from(rawVibrationType)
        val rmT = RoomType.from(rawRmtp)
        val result = SocketVibrateProtocol.Result.from(rawResult)

        // Arguments are positional, with the result first and the uuid last, so this order must
        // track the VibrateResponseData constructor.
        return VibrateResponseData(
            result,
            vibrationType,
            messageServerId,
            referenceUserId,
            rmT,
            clientId
        )
    }
}
