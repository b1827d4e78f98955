/*
 * Builds the first request for a chat panel, asking for each listed section at once.
 * serializeDataNode writes seven keys with empty objects. The two helpers then add rich and uich
 * cursor nodes only when the packet flags them as available. serialize wraps the result with the
 * sender uid and uuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundGetInitialChatPanelMessagesPacketData

object SocketOutboundGetInitialChatPanelMessagesPacketDataSerializer {

    fun serialize(data: SocketOutboundGetInitialChatPanelMessagesPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("uuid", data.uuid)
            .append("data", serializeDataNode(data))
            .build()
    }

    private fun serializeDataNode(data: SocketOutboundGetInitialChatPanelMessagesPacketData): JsonObject {
        val emptyNode = JsonFactory.createJsonObject()
        val result = JsonBuilder()
            .append("pmsg", emptyNode)
            .append("dmc", emptyNode)
            .append("mcc", emptyNode)
            .append("omcc", emptyNode)
            .append("pdmsg", emptyNode)
            .append("nmsg", emptyNode)
            .append("dlg", emptyNode)
            .build()
        // The helpers run after build and put their keys into the built object, so the cursor
        // nodes end up in the same node that is returned.
        writeChatRoomDataCursorIfAvailable(data, result)
        writeUserDataCursorIfAvailable(data, result)
        return result
    }

    private fun writeChatRoomDataCursorIfAvailable(
        data: SocketOutboundGetInitialChatPanelMessagesPacketData,
        dataObject: JsonObject
    ) {
        // When the flag is false, the key is left out entirely rather than sent empty, unlike the
        // seven sections above.
        if (data.isChatRoomDataCursorAvailable) {
            dataObject.put("rich", JsonBuilder().append("cs", data.chatRoomDataCursor).build())
        }
    }

    private fun writeUserDataCursorIfAvailable(
        data: SocketOutboundGetInitialChatPanelMessagesPacketData,
        dataObject: JsonObject
    ) {
        if (data.isUserDataCursorAvailable) {
            dataObject.put("uich", JsonBuilder().append("cs", data.userDataCursor).build())
        }
    }
}
