/*
 * Applies a server notice of removed and revoked messages to private chats. The chat payload is
 * given to the constructor, and process reads its optional removed-messages part. If that part is
 * present, conversations whose last message was revoked are created first. Then the remove cursor
 * is stored, and for each private room the listed message cursors are deleted and the revoke
 * entries newer than the room's first received message go to a revoke processor. Rooms of any
 * other type are skipped in both steps.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatCursorAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.convo.ConvoAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.data.HmRevokeMessageData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.HmChatData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmMessagesRemovedConvoData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmMessagesRemovedConvoListData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractHmDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.revoke.HmRevokePrivateChatMessageDataProcessor

/**
 * [data of HmMessagesRemovedConvoListData] processor class
 */
class HmRemovedMessagesDataProcessor(private val data: HmChatData) : AbstractHmDataProcessor() {

    fun process() {
        // This local shadows the constructor field, so `this.data` below still means the whole
        // chat payload.
        val data = data.removedMessagesData
        if (data != null) {
            // Runs before `process` so the conversation exists when its messages are then removed
            // and revoked.
            createLastMessageRevokedConvos(this.data, data.removeMessageChatRoomList)
            process(data)
        }
    }

    private fun createLastMessageRevokedConvos(
        data: HmChatData,
        messageRemovedConvoDataList: List<HmMessagesRemovedConvoData>
    ) {
        for (messagesRemovedConvo in messageRemovedConvoDataList) {
            val roomId = messagesRemovedConvo.roomId
            val lastMessage = messagesRemovedConvo.lastRevokedMessageData
            // Only a private room with a revoked last message qualifies, and only when the payload
            // reports its conversation available but its messages not available. The cursor of
            // that last revoked message is handed to the conversation agent.
            if (null != lastMessage && messagesRemovedConvo.roomType == RoomType.PRIVATE_CHAT
                    && data.isPrivateChatConvoAvailable(roomId)
                    && !data.isPrivateChatMessagesAvailable(roomId)) {
                ConvoAgent
                        .createPrivateChatConvoIfNotAvailable(
                                roomId,
                                lastMessage.cursor
                        )
            }
        }
    }

    /**
     * Keeps only entries whose cursor is strictly greater than `firstCursor`. For example, with
     * `firstCursor` 100, entries at 99 and 100 are dropped and 101 is kept. The result is a new
     * set.
     */
    private fun filterUselessRevokeMessageData(
        firstCursor: Long,
        revokeDataSet: Set<HmRevokeMessageData>
    ): Set<HmRevokeMessageData> {
        val filtered: MutableSet<HmRevokeMessageData> = HashSet()
        for (data in revokeDataSet) {
            if (data.cursor > firstCursor) {
                filtered.add(data)
            }
        }
        return filtered
    }

    private fun filterUselessRevokedPrivateChatMessageData(data: HmMessagesRemovedConvoData):
            Set<HmRevokeMessageData> {
        // The cutoff is the first message cursor this client received for the room, so older
        // revokes are left out.
        return filterUselessRevokeMessageData(
                ChatCursorAgent.getFirstReceivedMessageCursor(data.roomId),
                data.revokeDataSet
        )
    }

    private fun process(data: HmMessagesRemovedConvoListData) {
        processRemoveMessageCursor(data)

        for (messagesRemovedConvo in data.removeMessageChatRoomList) {
            val roomId = messagesRemovedConvo.roomId
            if (RoomType.PRIVATE_CHAT == messagesRemovedConvo.roomType) {
                processRemovedPrivateChatMessages(roomId, messagesRemovedConvo)
            }
        }
    }

    private fun processRemoveMessageCursor(data: HmMessagesRemovedConvoListData) {
        val cursor = data.cursor
        // A null cursor leaves the stored remove cursor as it was.
        if (cursor != null) {
            UserRegistry.storeRemoveMessageCursor(myUserId, cursor)
        }
    }

    private fun processRemovedPrivateChatMessages(
        roomId: Long,
        removedPrivateChatMessagesData: HmMessagesRemovedConvoData
    ) {
        // Messages are removed by cursor before the revoke entries for the same room are
        // processed.
        ChatAgent.removeMessages(roomId, removedPrivateChatMessagesData.removeCursors)
        HmRevokePrivateChatMessageDataProcessor(
                roomId,
                filterUselessRevokedPrivateChatMessageData(removedPrivateChatMessagesData)
        )
                .process()
    }
}
