/*
 * Builds a request for changed user data, nesting the cursor as data.uich.cs under an envelope
 * with the sender uid.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user.SocketOutboundGetChangedUserDataPacketData

class SocketOutboundGetChangedUserDataPacketDataSerializer {
    fun serialize(data: SocketOutboundGetChangedUserDataPacketData): JsonObject {
        // Nesting order: the cursor object goes inside rootNode, and rootNode becomes "data". A
        // cursor of 7 gives {"msuid":...,"data":{"uich":{"cs":7}}}.
        val dataNode = JsonBuilder()
            .append("cs", data.cursor)
            .build()
        val rootNode = JsonBuilder()
            .append("uich", dataNode)
            .build()
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("data", rootNode)
            .build()
    }
}
