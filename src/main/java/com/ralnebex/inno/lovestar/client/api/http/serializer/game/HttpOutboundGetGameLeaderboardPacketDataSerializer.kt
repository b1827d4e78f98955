/*
 * Builds the JSON body for a leaderboard request from a game id and the leaderboard type's value,
 * under the keys "gid" and "tp".
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetGameLeaderBoardPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetGameLeaderboardPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetGameLeaderBoardPacketData): JsonObject {
        // The "gid" key matches the one the other game serializers use for the game id.
        return JsonBuilder().append("gid", data.gameId)
            .append("tp", data.type.value)
            .build()
    }
}
