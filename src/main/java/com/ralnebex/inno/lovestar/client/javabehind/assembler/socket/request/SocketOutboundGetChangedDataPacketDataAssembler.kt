/*
 * Reads the current user's sync cursors from the registry, the agents and the chat cache and puts
 * them into two outbound packets: a full changed-data packet and a smaller initial chat-panel
 * packet. Both read the user id from Me at call time and stamp the packet with a fresh uuid from
 * the shared generator. Both also replace a missing chat-room or user-data cursor with -1. The
 * changed-data packet also carries one entry per conversation, built from four cursor maps keyed
 * by room id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundGetInitialChatPanelMessagesPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundHmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.OutboundGetOfflinePrivateChatMessageData
import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatCursorAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatCache
import com.ralnebex.inno.lovestar.client.javabehind.model.Me

import kotlin.jvm.JvmStatic

object SocketOutboundGetChangedDataPacketDataAssembler {

    @JvmStatic
    fun assembleGetChangedDataPacketData(): SocketOutboundHmPacketData {
        val getOfflinePrivateChatMessagesRequestDataList =
            assembleGetOfflinePrivateChatMessagesRequestDataList()
        val myUid = getMyUid()
        val lastReceivedNoticeCursor = UserRegistry.getLastReceivedNoticeCursor(myUid)
        // Only the chat-room and user-data cursors default to -1. The notice, read, read-count,
        // remove and convo-list cursors and the own user-data cursor are passed on exactly as
        // returned.
        val chatRoomDataCursor = UserRegistry.getChatRoomDataCursor(myUid) ?: -1L
        val userDataCursor = UserAgent.getUserDataCursor() ?: -1L
        val myUserDataCursor = MeAgent.myUserDataCursor
        val messageReadCursor = UserRegistry.getMessageReadCursor(myUid)
        val messageReadCountCursor = UserRegistry.getMessageReadCountCursor(myUid)
        val removeMessageCursor = UserRegistry.getRemoveMessageCursor(myUid)
        val convoListCursor = UserRegistry.getConvoListCursor(myUid)
        return SocketOutboundHmPacketData(
            myUid,
            generateUuid(),
            getOfflinePrivateChatMessagesRequestDataList,
            lastReceivedNoticeCursor,
            chatRoomDataCursor,
            userDataCursor,
            myUserDataCursor,
            messageReadCursor,
            messageReadCountCursor,
            removeMessageCursor,
            convoListCursor
        )
    }

    @JvmStatic
    fun assembleGetInitialChatPanelMessagesPacketData(): SocketOutboundGetInitialChatPanelMessagesPacketData {
        // These use the same -1 defaults as the changed-data packet, but only these two cursors
        // are sent.
        val chatRoomDataCursor = UserRegistry.getChatRoomDataCursor(getMyUid()) ?: -1L
        val userDataCursor = UserAgent.getUserDataCursor() ?: -1L
        return SocketOutboundGetInitialChatPanelMessagesPacketData(
            getMyUid(),
            Creators.get().uuidGenerator.uuid,
            chatRoomDataCursor,
            userDataCursor
        )
    }

    private fun assembleGetOfflinePrivateChatMessagesRequestDataList(): ImmutableList<OutboundGetOfflinePrivateChatMessageData> {
        val builder = ImmutableList.Builder<OutboundGetOfflinePrivateChatMessageData>()
        // The set includes removed conversation partners, so a removed room still gets an entry as
        // long as it has a last-message cursor.
        val uidSet = LbChatCache.getConvoUserIdSetIncludeRemoved(getMyUid())
        val lastMessageCursorMap = ChatCursorAgent.getLastMessageCursorMap(uidSet)
        val oppositeReadCursors = ChatCursorAgent.getOppositeReadCursors(uidSet)
        val clearMessageCursors = ChatCursorAgent.getClearMessageCursors(uidSet)
        val serverConfirmedReadCursors = ChatCursorAgent.getServerConfirmedReadCursors(uidSet)
        // Only rooms in the last-message map produce an entry. The other three maps just fill
        // fields, with -1 when a room is missing from them. For example, a room with last cursor
        // 50 and only an opposite read cursor of 40 gives (room, 50, 40, -1, -1).
        lastMessageCursorMap.forEach { (roomId, lastMessageCursor) ->
            builder.add(
                OutboundGetOfflinePrivateChatMessageData(
                    roomId,
                    lastMessageCursor,
                    oppositeReadCursors[roomId] ?: -1L,
                    clearMessageCursors[roomId] ?: -1L,
                    serverConfirmedReadCursors[roomId] ?: -1L
                )
            )
        }
        return builder.build()
    }

    /**
     * Each call draws a new value from the shared generator instead of reusing an earlier one.
     */
    private fun generateUuid() = Creators.get().uuidGenerator.uuid

    private fun getMyUid(): Long = Me.get().userId
}
