/*
 * Builds the JSON payload that asks for game status, carrying only the sender UID and the device
 * UUID.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGetGameStatusPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundGetGameStatusPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundGetGameStatusPacketData): JsonObject {
        return JsonBuilder().append("msuid", data.senderUid).append("devuuid", data.deviceUuid).build()
    }
}
