/*
 * Builds the data node for fetching older messages in one private chat. It fills the "data" hook
 * of the previous-messages base serializer with a "pmsg" node that holds a single conversation
 * entry, read from newest to oldest.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundGetPreviousMessagesPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile.AbstractSocketOutboundGetPreviousMessagesPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

class SocketOutboundGetPreviousPrivateChatMessagesPacketDataSerializer : AbstractSocketOutboundGetPreviousMessagesPacketDataSerializer() {
    /**
     * The result becomes the packet's "data" object; the rest of the envelope comes from the base
     * class.
     */
    override fun serializeDataNode(data: SocketOutboundGetPreviousMessagesPacketData): JsonObject {
        val dataNode = Serializer.createJsonObject()
        writePrivateChatNode(dataNode, data)
        return dataNode
    }

    /**
     * Unlike the offline and full-sync serializers, this always sends exactly one conversation,
     * taken from data.roomId.
     */
    private fun writePrivateChatNode(dataNode: JsonObject, data: SocketOutboundGetPreviousMessagesPacketData) {
        val privateChatNode = Serializer.createJsonObject()
        val privateChatsNode = JSONUtil.createJsonArray()

        val conversationNode = Serializer.createJsonObject()
        conversationNode.put("uid", data.roomId)
        val cursor = data.cursor
        // A null cursor omits "cs"; otherwise the value is converted with toLong before it is put.
        if (cursor != null) {
            conversationNode.put("cs", cursor.toLong())
        }
        // NEW_2_OLD pages backwards from the cursor, the opposite of the OLD_2_NEW used for
        // offline and sync requests.
        conversationNode.put("tp", SocketHmProtocol.Direction.NEW_2_OLD)
        privateChatsNode.put(conversationNode)

        privateChatNode.put("cvs", privateChatsNode)
        // SPECIFIED_CONVERSATIONS is sent here, while the offline and full-sync requests send
        // ALL_CONVERSATIONS.
        privateChatNode.put("cvstp", SocketHmProtocol.RequestType.SPECIFIED_CONVERSATIONS)
        dataNode.put("pmsg", privateChatNode)
    }
}
