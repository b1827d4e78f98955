/*
 * Reads a remind-to-get-cat-food socket packet into SocketInboundCoupleRemindGetCatFoodPacketData.
 * It takes the sender msuid, the uuid, the reminder text from ctt and the avatar from avtr, all as
 * strings.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRemindGetCatFoodPacketData

object SocketInboundCoupleRemindGetCatFoodPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundCoupleRemindGetCatFoodPacketData {
        val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid")

        val catUuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        val msgNotify = JsonParser.getStringOrEmpty(jsonObject, "ctt")
        val avatar = JsonParser.getStringOrEmpty(jsonObject, "avtr")
        // The msuid, uuid and ctt fields match those in the other cat parsers, but here ctt
        // becomes remindMessage and msuid becomes senderId.
        return SocketInboundCoupleRemindGetCatFoodPacketData(
            senderId = msuid,
            uuid = catUuid,
            remindMessage = msgNotify,
            avatar = avatar
        )
    }
}
