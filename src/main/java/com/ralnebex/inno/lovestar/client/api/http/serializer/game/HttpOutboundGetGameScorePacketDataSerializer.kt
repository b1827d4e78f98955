/*
 * Builds the JSON body for the game-score request: a single "gid" field holding the game id.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetGameScorePacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetGameScorePacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetGameScorePacketData): JsonObject {
        // No score-specific fields are sent; the body is just the game id under "gid".
        return JsonBuilder().append("gid", data.gameId).build()
    }
}
