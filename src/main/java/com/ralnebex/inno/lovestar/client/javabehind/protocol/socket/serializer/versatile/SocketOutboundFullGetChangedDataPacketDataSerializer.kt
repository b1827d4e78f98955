/*
 * Builds the full "get changed data" sync request: an envelope with sender uid and uuid wraps a
 * "data" object. That object holds one node per sync area, each carrying the client's last known
 * cursor. serializeDataNode fills this object by calling a writer for each area in a fixed order.
 * Each writer creates its own child object and puts it into the shared data node under its key.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundHmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile.AbstractSocketOutboundChangedDataPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

class SocketOutboundFullGetChangedDataPacketDataSerializer : AbstractSocketOutboundChangedDataPacketDataSerializer() {
    /**
     * The uuid is copied unchanged from the packet data, next to the sender uid, in the envelope
     * around the data node.
     */
    fun serialize(data: SocketOutboundHmPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("uuid", data.uuid)
            .append("data", serializeDataNode(data))
            .build()
    }

    /**
     * Writers only add keys to dataNode and never read it back, so their order sets the key order
     * and nothing else. The notice cursor and conversation list nodes come from helpers outside
     * this class.
     */
    private fun serializeDataNode(data: SocketOutboundHmPacketData): JsonObject {
        val dataNode = JsonFactory.createJsonObject()
        writePrivateChatNode(dataNode, data)
        writeNoticeCursor(dataNode, data.noticeCursor)
        writeChatRoomDataCursor(dataNode, data.chatRoomDataCursor)
        writeUserDataCursor(dataNode, data.userDataCursor)
        writeMyUserDataCursor(dataNode, data.myUserDataCursor)
        writeSetMessageReadCursor(dataNode, data.readMessageDataCursor)
        writeMessageReadCountCursor(dataNode, data.messageReadCountCursor)
        writeRemoveMessageCursor(dataNode, data.removeMessageCursor)
        writePendingMessageNode(dataNode)
        dataNode.put("dlg", serializeConvoListNode(data.convoListCursor))
        return dataNode
    }

    /**
     * The cursor is written even when it is zero, for example {"rich":{"cs":0}}.
     */
    private fun writeChatRoomDataCursor(dataNode: JsonObject, chatRoomDataCursor: Long) {
        val chatRoomDataCursorNode = JsonFactory.createJsonObject()
        chatRoomDataCursorNode.put("cs", chatRoomDataCursor)
        dataNode.put("rich", chatRoomDataCursorNode)
    }

    private fun writeMessageReadCountCursor(dataNode: JsonObject, messageReadCountCursor: Long) {
        val messageReadCountCursorNode = JsonFactory.createJsonObject()
        // Only positive cursors are sent. A cursor of 0 or below leaves the node empty: 0 gives
        // "omcc":{} and 15 gives "omcc":{"cs":15}.
        if (0 < messageReadCountCursor) {
            messageReadCountCursorNode.put("cs", messageReadCountCursor)
        }
        dataNode.put("omcc", messageReadCountCursorNode)
    }

    /**
     * Like the room and user data nodes, this writes "cs" with no positivity check.
     */
    private fun writeMyUserDataCursor(dataNode: JsonObject, myUserDataCursor: Long) {
        dataNode.put("msich", JsonBuilder()
                .append("cs", myUserDataCursor)
                .build()
        )
    }

    /**
     * Always writes an empty object, so the "pdmsg" key is present but carries no fields.
     */
    private fun writePendingMessageNode(dataNode: JsonObject) {
        dataNode.put("pdmsg", JsonFactory.createJsonObject())
    }

    /**
     * The outer privateChatNode holds the conversation list; the loop's own privateChatNode
     * shadows it and is a fresh entry for each conversation.
     */
    private fun writePrivateChatNode(dataNode: JsonObject, data: SocketOutboundHmPacketData) {
        val privateChatNode = JsonFactory.createJsonObject()

        val privateChatsNode = JSONUtil.createJsonArray()
        // Each requested room becomes one entry with its message cursor, read in OLD_2_NEW
        // direction. Two rooms give a two-element "cvs" array in list order.
        for (it in data.privateChatRequestDataList) {
            val privateChatNode = JsonFactory.createJsonObject()
            privateChatNode.put("uid", it.roomId)
            privateChatNode.put("cs", it.messageCursor)
            privateChatNode.put("tp", SocketHmProtocol.Direction.OLD_2_NEW)
            privateChatsNode.put(privateChatNode)
        }

        // Unlike the offline-messages serializer, "cvs" and "cvstp" are written even when the list
        // is empty, giving an empty array.
        privateChatNode.put("cvs", privateChatsNode)
        privateChatNode.put("cvstp", SocketHmProtocol.RequestType.ALL_CONVERSATIONS)
        dataNode.put("pmsg", privateChatNode)
    }

    /**
     * Same positive-only rule as the read count cursor: a cursor of 0 leaves "dmc":{}.
     */
    private fun writeRemoveMessageCursor(dataNode: JsonObject, removeMessageCursor: Long) {
        val removeMessageCursorNode = JsonFactory.createJsonObject()
        if (0 < removeMessageCursor) {
            removeMessageCursorNode.put("cs", removeMessageCursor)
        }
        dataNode.put("dmc", removeMessageCursorNode)
    }

    /**
     * Positive-only rule again; the result goes under "mcc".
     */
    private fun writeSetMessageReadCursor(dataNode: JsonObject, readMessageDataCursor: Long) {
        val obtainReadMessageCursorNode = JsonFactory.createJsonObject()
        if (0 < readMessageDataCursor) {
            obtainReadMessageCursorNode.put("cs", readMessageDataCursor)
        }
        dataNode.put("mcc", obtainReadMessageCursorNode)
    }

    /**
     * Written unconditionally, so a zero cursor is still sent as "cs":0.
     */
    private fun writeUserDataCursor(dataNode: JsonObject, userDataCursor: Long) {
        val userDataCursorNode = JsonFactory.createJsonObject()
        userDataCursorNode.put("cs", userDataCursor)
        dataNode.put("uich", userDataCursorNode)
    }
}
