/*
 * Serializes an offline-messages request: an envelope with sender uid and uuid wraps a "data"
 * object. That object holds a single "pmsg" node listing the private conversations to fetch and
 * each one's cursor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundGetOfflineMessagesPacketData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

object SocketOutboundGetOfflineMessagesPacketDataSerializer {
    /**
     * The envelope holds the same sender uid and uuid keys as the full changed-data request.
     */
    fun serialize(data: SocketOutboundGetOfflineMessagesPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("uuid", data.uuid)
            .append("data", serializeDataNode(data))
            .build()
    }

    /**
     * Only the private chat node is written, so the data object holds exactly one key, "pmsg".
     */
    private fun serializeDataNode(data: SocketOutboundGetOfflineMessagesPacketData): JsonObject {
        val dataNode = JsonFactory.createJsonObject()
        writePrivateChatNode(dataNode, data)
        return dataNode
    }

    /**
     * The loop's privateChatNode shadows the outer one; the outer node is the one stored under
     * "pmsg".
     */
    private fun writePrivateChatNode(dataNode: JsonObject, data: SocketOutboundGetOfflineMessagesPacketData) {
        val privateChatNode = JsonFactory.createJsonObject()
        val privateChatsNode = JSONUtil.createJsonArray()

        // Each room becomes an entry with its uid, message cursor and OLD_2_NEW direction, in list
        // order.
        for (it in data.privateChatRequestDataList) {
            val privateChatNode = JsonFactory.createJsonObject()
            privateChatNode.put("uid", it.roomId)
            privateChatNode.put("cs", it.messageCursor)
            privateChatNode.put("tp", SocketHmProtocol.Direction.OLD_2_NEW)
            privateChatsNode.put(privateChatNode)
        }

        // With no rooms requested, "cvs" and "cvstp" are both left out, so the output is
        // "pmsg":{}.
        if (privateChatsNode.length() > 0) {
            privateChatNode.put("cvs", privateChatsNode)
            privateChatNode.put("cvstp", SocketHmProtocol.RequestType.ALL_CONVERSATIONS)
        }

        // "pmsg" is put whether or not the list had entries, so the key is always present.
        dataNode.put("pmsg", privateChatNode)
    }
}
