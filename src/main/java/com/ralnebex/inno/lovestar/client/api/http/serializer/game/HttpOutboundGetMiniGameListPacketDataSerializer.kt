/*
 * Builds the JSON body for the mini-game list request from the device type and the game type,
 * sending each type's value property.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetMiniGameListPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetMiniGameListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetMiniGameListPacketData): JsonObject {
        // Here "tp" carries the game type. Other serializers use the same "tp" key for different
        // types, so its meaning depends on the request.
        return JsonBuilder().append("dvc", data.deviceType.value)
            .append("tp", data.gameType.value)
            .build()
    }
}
