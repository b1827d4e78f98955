/*
 * Builds the request for changes to the current user's own data. serialize wraps the sender uid
 * around the node from serializeDataNode, which nests the single cursor under msich as cs.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundGetChangedMyUserDataPacketData

/**
 * Sends the data cursor of own user data.
 *
 * ```
 * {
 *    "msuid": "...",
 *    "data": {
 *        "msich": {
 *            "cs": 123
 *        }
 *    }
 * }
 * ```
 */
object SocketOutboundGetChangedMyUserDataPacketDataSerializer {

    fun serialize(data: SocketOutboundGetChangedMyUserDataPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("data", serializeDataNode(data))
            .build()
    }

    private fun serializeDataNode(data: SocketOutboundGetChangedMyUserDataPacketData): JsonObject {
        val cursorNode = JsonBuilder()
            .append("cs", data.cursor)
            .build()
        return JsonBuilder()
            .append("msich", cursorNode)
            .build()
    }
}
