/*
 * Adds a private-chat section to a changed-data request, listing only conversations whose cursors
 * moved past a water line. writePrivateChatNode walks the list, skips each room with no cursor
 * above the line and writes each remaining room with only its advanced cursors. It then puts the
 * array under pmsg in the caller's node.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.OutboundGetOfflinePrivateChatMessageData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol

abstract class AbstractSocketOutboundOptimizedGetChangedDataPacketDataSerializer :
    AbstractSocketOutboundChangedDataPacketDataSerializer() {

    companion object {
        const val FIVE_SECONDS = 5 * 1000
    }

    fun writePrivateChatNode(
        dataNode: JsonObject,
        dataList: List<OutboundGetOfflinePrivateChatMessageData>,
        cursorWaterLine: Long,
    ) {
        // 构建私聊的会话信息
        val pmsgNode = JsonFactory.createJsonObject()
        val array = JsonFactory.createJsonArray()
        dataList.forEach {
            val messageCursor = it.messageCursor
            val oppositeReadCursor = it.oppositeReadCursor
            val clearMessageCursor = it.clearMessageCursor
            val readCursor = it.readCursor

            // 各游标都不大于水位线，则跳过该会话
            if (cursorWaterLine >= messageCursor &&
                cursorWaterLine >= oppositeReadCursor &&
                cursorWaterLine >= clearMessageCursor &&
                cursorWaterLine >= readCursor
            ) {
                return@forEach
            }

            // Each kept entry names the room and asks for old-to-new order. For example, a water
            // line of 100 with cs 120, orcs 90, ccs 100 and urccs 130 writes only cs and urccs.
            array.put(com.ralnebex.inno.client.common.json.JsonFactory.createJsonObject().apply {
                put("uid", it.roomId)
                put("tp", SocketHmProtocol.Direction.OLD_2_NEW)
                // 消息游标判断
                if (cursorWaterLine < messageCursor) {
                    put("cs", messageCursor)
                }
                // 对端已读游标判断
                if (cursorWaterLine < oppositeReadCursor) {
                    put("orcs", oppositeReadCursor)
                }
                // 已清除消息游标判断
                if (cursorWaterLine < clearMessageCursor) {
                    put("ccs", clearMessageCursor)
                }
                // 当前用户已读游标判断
                if (cursorWaterLine < readCursor) {
                    put("urccs", readCursor)
                }
            })
        }
        // The array is empty when every room is skipped, yet cvs, cvstp and pmsg are still
        // written, so the section is always present.
        pmsgNode.put("cvs", array)
        // 拉取全部会话
        pmsgNode.put("cvstp", SocketHmProtocol.RequestType.ALL_CONVERSATIONS)
        dataNode.put("pmsg", pmsgNode)
    }
}
