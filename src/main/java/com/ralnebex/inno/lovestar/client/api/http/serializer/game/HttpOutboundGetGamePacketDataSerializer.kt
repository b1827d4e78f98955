/*
 * Builds the JSON body for the get-game request: a single "gid" field holding the game id.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetGamePacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetGamePacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetGamePacketData): JsonObject {
        // The output has the same shape as the game-score serializer's; only the input type
        // differs.
        return JsonBuilder().append("gid", data.gameId).build()
    }
}
