/*
 * Builds the conversation-list JSON node for changed-data requests, which holds at most a cs
 * cursor. Subclasses call one of the two helpers, depending on whether a water line applies. Each
 * helper returns an object even when it writes nothing.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.serializer.AbsSocketOutboundGetChangedDataPacketDataSerializer

abstract class AbstractSocketOutboundChangedDataPacketDataSerializer :
    AbsSocketOutboundGetChangedDataPacketDataSerializer() {

    // 游标大于水位线时才写入会话游标，没有就不写
    protected fun serializeConvoListNode(cursor: Long?, cursorWaterLine: Long): JsonObject {
        return JsonBuilder().also { builder ->
            cursor?.let {
                // The test is strictly greater: with a water line of 100, a cursor of 100 leaves
                // the node empty, while a cursor of 101 writes cs as 101.
                if (it > cursorWaterLine) {
                    builder.append("cs", it)
                }
            }
        }.build()
    }


    // 游标不为空时才写入会话游标，没有就不写
    protected fun serializeConvoListNode(cursor: Long?): JsonObject {
        return JsonBuilder().appendIfNotNull("cs", cursor).build()
    }
}
