/*
 * Applies a batch of read-message cursors. The batch cursor is stored for the current user through
 * UserRegistry. Then each private chat room's cursors are handed to
 * ChatAgent.setMultimediaMessagePlayed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.ReadMessageCursorData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractHmDataProcessor

internal class HmReadMessageCursorDataProcessor : AbstractHmDataProcessor() {

    fun process(data: ReadMessageCursorData) {
        storeChangedReadMessageCursorDataCursor(data)
        // The batch cursor is saved only when present. A null room list leaves the cursor update
        // as the only effect.
        storeChangedReadMessageCursorData(data.dataList)
    }

    private fun storeChangedReadMessageCursorData(readMessageChatRooms: List<SocketInboundHmPacketData.ReadMessageChatRoom>?) {
        readMessageChatRooms?.forEach { room ->
            when (room.roomType) {
                RoomType.PRIVATE_CHAT -> {
                    ChatAgent.setMultimediaMessagePlayed(room.roomId, room.cursors)
                }
                else -> {}
            }
        }
    }

    private fun storeChangedReadMessageCursorDataCursor(data: ReadMessageCursorData) {
        data.cursor?.let {
            UserRegistry.storeMessageReadCursor(myUserId, it)
        }
    }
}
