/*
 * Handles an inbound conversation read-confirmation packet. The public process sends private-chat
 * packets, chosen by roomType, to the private overload, and then fires the packet to
 * MessageListenerManager for every room type. The private overload checks whether the sender is
 * the current user. If so, it stores my read cursor, marks received messages read, drops the
 * pending read packet, clears the unread cache and posts a read-by-myself event. Otherwise it
 * stores the peer's read cursor, marks my sent messages read and posts a read-by-others event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.read

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatCursorAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.ChatSendingPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.UnreceivedUnreadChatMessageCountCache
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.ChatEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketConvoReadConfirmResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketPrivateChatConvoReadConfirmResponseData

/**
 * 已读会话确认 SOCKET 包处理.
 */
object SocketInboundConvoReadConfirmPacketDataProcessor {

    fun process(data: SocketConvoReadConfirmResponseData) {
        // 处理数据
        if (RoomType.PRIVATE_CHAT == data.roomType) {
            // The cast assumes that a PRIVATE_CHAT packet is a
            // SocketPrivateChatConvoReadConfirmResponseData instance; if it is not, Kotlin throws
            // ClassCastException and the listener fire below is not reached.
            process(data as SocketPrivateChatConvoReadConfirmResponseData)
        }

        // 触发监听：已读会话确认
        MessageListenerManager.getInstance().fire(data)
    }

    /**
     * Read from Me.get() on each call, so the comparison always uses the current user at the time
     * the packet is handled.
     */
    private fun getMyUserId(): Long {
        // 我的用户ID
        return Me.get().userId
    }

    /**
     * 处理单聊会话数据.
     * 已读会话确认
     *
     * @param data 输入数据
     */
    private fun process(data: SocketPrivateChatConvoReadConfirmResponseData) {
        // 关键数据
        val senderUid = data.senderUid
        val receiverUid = data.receiverUid
        // uuid is used only when the peer did the reading, to mark my sent messages up to that
        // uuid as read; the own-read path works on cursor alone.
        val uuid = data.uuid
        val myUserId = getMyUserId()
        val cursor = data.cursor

        if (senderUid == myUserId) {
            // 此端主动已读
            // 存储已读游标
            LbChatCache.storeReadCursor(receiverUid, cursor)

            // 更新消息状态
            ChatAgent.setReceivedMessagesBeforeCursorRead(receiverUid, cursor)

            // 移除待响应索引
            ChatSendingPacketAgent.dropSendingSetConvoReadPacket(receiverUid, cursor)

            // 更新未接收未读条目缓存
            // 删除未接收消息条数缓存
            // 更新未读消息数
            UnreceivedUnreadChatMessageCountCache.remove(receiverUid)
            // The unread count event is posted after the unreceived-unread cache entry for this
            // peer is removed.
            ChatAgent.postMessageUnreadCountChangedEvent(receiverUid)

            // 存储已被服务端确认的已读状态
            ChatCursorAgent.storeServerConfirmedReadCursor(receiverUid, cursor)

            // 触发监听：已读消息
            ChatEventBus.postMessagesReadByMyselfEvent(data.receiverUid, data.cursor)
        } else {
            // 对方主动已读
            // 更新对方已读游标
            ChatCursorAgent.storeOppositeReadCursor(senderUid, cursor)

            // 更新消息状态
            ChatAgent.setSentMessagesBeforeUuidRead(senderUid, uuid)

            // 触发监听：被已读消息
            ChatEventBus.postMessagesReadByOthersEvent(data.senderUid, data.cursor)
        }
    }
}
