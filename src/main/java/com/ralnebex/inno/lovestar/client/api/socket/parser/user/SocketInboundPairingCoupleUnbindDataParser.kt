/*
 * Turns an inbound couple-unbind socket JSON object into
 * SocketInboundPairingCoupleUnbindPacketData by reading four short keys and mapping them to named
 * fields.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.single.SocketInboundPairingCoupleUnbindPacketData
import com.ralnebex.inno.lovestar.client.core.model.user.PairingCoupleBreakupType

object SocketInboundPairingCoupleUnbindDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundPairingCoupleUnbindPacketData {
        // Only "tp" is read with a not-set fallback, so a missing key is passed to
        // PairingCoupleBreakupType.from as the not-set value rather than going through a plain
        // getter.
        val type = getIntegerOrNotSet(
            jsonNode = jsonObject,
            key = "tp",
        ).let {
            PairingCoupleBreakupType.from(it)
        }
        val msuid = getLong(jsonNode = jsonObject, key = "msuid")
        val t = getInteger(jsonNode = jsonObject, key = "t")
        val uuid = JsonParser.getString(jsonNode = jsonObject, key = "uuid")
        // Key mapping: "msuid" becomes sendUnbindUserId, "t" becomes totalExpireTime and "uuid"
        // becomes pendingMessageUuid.
        return SocketInboundPairingCoupleUnbindPacketData(
            sendUnbindUserId = msuid,
            totalExpireTime = t,
            pairingCoupleBreakupType = type,
            pendingMessageUuid = uuid,
        )
    }
}
