/*
 * Serializes a changed-data request into JSON with the sender uid, uuid, the maximum cursor under
 * "cs" and a "data" node holding one section per data kind. serialize derives a water line of
 * maxCursor minus 5000 and passes it to every section writer. A writer adds "cs" to its section
 * only when its cursor is above that line, and some writers also require the cursor to be
 * positive. A section whose cursor fails the test is still written, as an empty object. The
 * pending-message section is always empty.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundHmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile.AbstractSocketOutboundOptimizedGetChangedDataPacketDataSerializer

object SocketOutboundOptimizedGetChangedDataPacketDataSerializer : AbstractSocketOutboundOptimizedGetChangedDataPacketDataSerializer() {

    /**
     * 序列化OptimizedGetChangedDataPacketData
     */
    fun serialize(data: SocketOutboundHmPacketData, maxCursor: Long): JsonObject =
        JsonBuilder()
            .append("msuid", data.senderUid)
            .append("uuid", data.uuid)
            .append("cs", maxCursor)
            .append("data", serializeDataNode(data, maxCursor - 5000))
            .build()

    /**
     * 序列化DataNode
     */
    private fun serializeDataNode(data: SocketOutboundHmPacketData, cursorWaterLine: Long): JsonObject =
        JsonFactory.createJsonObject().apply {
            // Each writer takes the same water line, so every section is judged against the one
            // threshold that serialize computed.
            writePrivateChatNode(this, data.privateChatRequestDataList, cursorWaterLine)
            writeNoticeCursor(this, data.noticeCursor, cursorWaterLine)
            writeChatRoomDataCursor(this, data.chatRoomDataCursor, cursorWaterLine)
            writeUserDataCursor(this, data.userDataCursor, cursorWaterLine)
            writeMyUserDataCursor(this, data.myUserDataCursor, cursorWaterLine)
            writeSetMessageReadCursor(this, data.readMessageDataCursor, cursorWaterLine)
            writeMessageReadCountCursor(this, data.messageReadCountCursor, cursorWaterLine)
            writeRemoveMessageCursor(this, data.removeMessageCursor, cursorWaterLine)
            // "pdmsg" has no cursor input and is always sent as an empty object.
            writePendingMessageNode(this)
            put("dlg", serializeConvoListNode(data.convoListCursor, cursorWaterLine))
        }

    /** 写[cursor] */
    private fun writeChatRoomDataCursor(dataNode: JsonObject, cursor: Long, cursorWaterLine: Long) {
        val json = JsonFactory.createJsonObject()
        // This check has no positivity test: with maxCursor 3000 the line is -2000, so a cursor of
        // 0 is still written here.
        if (cursorWaterLine < cursor) {
            json.put("cs", cursor)
        }
        dataNode.put("rich", json)
    }

    /**
     * 写[cursor]
     */
    private fun writeMessageReadCountCursor(dataNode: JsonObject, cursor: Long, cursorWaterLine: Long) {
        val json = JsonFactory.createJsonObject()
        // Both tests are needed: a cursor of 0 is skipped even when the water line is negative.
        if (0L < cursor && cursorWaterLine < cursor) {
            json.put("cs", cursor)
        }
        dataNode.put("omcc", json)
    }

    /**
     * 写[cursor]
     */
    private fun writeMyUserDataCursor(dataNode: JsonObject, cursor: Long, cursorWaterLine: Long) {
        val json = JsonFactory.createJsonObject()
        // As with "rich", only the water line is checked, so zero or negative cursors above it are
        // sent.
        if (cursorWaterLine < cursor) {
            json.put("cs", cursor)
        }
        dataNode.put("msich", json)
    }

    /** [cursor]仅当大于0且大于[cursorWaterLine]才会被写入 */
    private fun writeNoticeCursor(dataNode: JsonObject, cursor: Long, cursorWaterLine: Long) {
        val json = JsonFactory.createJsonObject()
        // With maxCursor 3000 (line -2000), a cursor of 0 leaves "nmsg" empty, while the same 0
        // would be written under "rich".
        if (0L < cursor && cursorWaterLine < cursor) {
            json.put("cs", cursor)
        }
        dataNode.put("nmsg", json)
    }

    /**
     * 写pdmsg，内容为空对象
     */
    private fun writePendingMessageNode(dataNode: JsonObject) {
        val json = JsonFactory.createJsonObject()
        dataNode.put("pdmsg", json)
    }

    /**
     * 写[cursor]
     */
    private fun writeRemoveMessageCursor(dataNode: JsonObject, cursor: Long, cursorWaterLine: Long) {
        val json = JsonFactory.createJsonObject()
        // The same double test as "nmsg": a positive cursor above the water line is required.
        if (0L < cursor && cursorWaterLine < cursor) {
            json.put("cs", cursor)
        }
        dataNode.put("dmc", json)
    }

    /**
     * 写[cursor]
     */
    private fun writeSetMessageReadCursor(dataNode: JsonObject, cursor: Long, cursorWaterLine: Long) {
        val json = JsonFactory.createJsonObject()
        // A read cursor is written only when it is above zero and above the water line.
        if (0L < cursor && cursorWaterLine < cursor) {
            json.put("cs", cursor)
        }
        dataNode.put("mcc", json)
    }

    /**
     * 写[cursor]
     */
    private fun writeUserDataCursor(dataNode: JsonObject, cursor: Long, cursorWaterLine: Long) {
        val json = JsonFactory.createJsonObject()
        // Only the water line is checked here, as in the other user-data writer.
        if (cursorWaterLine < cursor) {
            json.put("cs", cursor)
        }
        dataNode.put("uich", json)
    }
}
