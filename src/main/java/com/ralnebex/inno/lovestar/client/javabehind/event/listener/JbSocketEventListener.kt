/*
 * Turns inbound socket packets into client events. Clear, start-input and stop-input packets go to
 * ChatEventManager only when their room type is PRIVATE_CHAT, and packets for other room types are
 * dropped. User status packets become online or offline events through one shared converter. A
 * status list goes to UserCacheDataUpdater as one batch event, while a single status goes to
 * UserEventManager. Message-received and remove-message packets are handed to processors.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.SocketInboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptySocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.UserEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusListReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusOfflineWithExplicitLastActiveTimeReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusOnlineReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.ServerUserStatusData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start.AbstractSocketInboundPrivateChatStartInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start.SocketInboundStartInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop.SocketInboundPrivateChatStopInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop.SocketInboundStopInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserStatusListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserStatusPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.SocketInboundMessageServerReceivedPacketProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.SocketInboundRemoveMessagePacketProcessor

object JbSocketEventListener : EmptySocketEventListener() {

    override fun onPacketReceived(data: SocketInboundClearMessagesPacketData) {
        val roomType = data.roomType
        // Only private chat is handled, so a clear packet for any other room type produces no
        // event.
        if (RoomType.PRIVATE_CHAT == roomType) {
            postClearPrivateChatMessagesEvent(data.roomId, data.cursor)
        }
    }

    override fun onPacketReceived(data: SocketInboundStopInputPacketData) {
        val roomType = data.roomType
        if (RoomType.PRIVATE_CHAT == roomType) {
            // The cast requires every private chat stop packet to be a
            // SocketInboundPrivateChatStopInputPacketData, and any other subclass throws
            // ClassCastException here. The cast also picks the matching private post overload.
            post(data as SocketInboundPrivateChatStopInputPacketData)
        }
    }

    override fun onPacketReceived(data: SocketInboundStartInputPacketData) {
        val roomType = data.roomType
        if (RoomType.PRIVATE_CHAT == roomType) {
            // The start case follows the same rule as the stop case. The cast selects the start
            // overload of post and throws if the packet is not that private chat subclass.
            post(data as AbstractSocketInboundPrivateChatStartInputPacketData)
        }
    }

    override fun onPacketReceived(data: SocketInboundUserStatusListPacketData) {
        val userStatusReceivedEventList: MutableList<UserStatusReceivedEvent> = ArrayList()
        // A null list is treated like an empty one, so it ends in no event.
        data.userStatusList?.forEach { userStatusData -> userStatusReceivedEventList.add(generateUserStatusReceivedEvent(userStatusData)) }
        // 为空时不触发事件
        if (userStatusReceivedEventList.isNotEmpty()) {
            // All statuses go out as one batch event to the cache updater, not through
            // UserEventManager as the single-status packet does.
            UserCacheDataUpdater.update(UserStatusListReceivedEvent(userStatusReceivedEventList))
        }
    }

    override fun onPacketReceived(data: SocketInboundUserStatusPacketData) {
        // A packet without status data is ignored.
        data.userStatusData?.let {
            UserEventManager.postUserStatusReceivedEvent(generateUserStatusReceivedEvent(it))
        }
    }

    override fun onPacketReceived(data: SocketInboundMessageServerReceivedPacketData) {
        // A new processor is created for every packet, so no processor state carries over from one
        // packet to the next.
        SocketInboundMessageServerReceivedPacketProcessor().process(data)
    }

    override fun onPacketReceived(data: SocketInboundRemoveMessagePacketData) {
        SocketInboundRemoveMessagePacketProcessor().process(data)
    }

    /**
     * The online flag alone picks the event type. Both types carry the server's user id and last
     * active time, so an offline status with lastActiveTime 1000 becomes an offline event holding
     * 1000.
     */
    private fun generateUserStatusReceivedEvent(userStatusData: ServerUserStatusData): UserStatusReceivedEvent = userStatusData.run {
        if (isOnline) {
            UserStatusOnlineReceivedEvent(userId, lastActiveTime)
        } else {
            UserStatusOfflineWithExplicitLastActiveTimeReceivedEvent(userId, lastActiveTime)
        }
    }

    private fun post(data: SocketInboundPrivateChatStopInputPacketData) {
        ChatEventManager.postStopInputEvent(data.roomId, data.inputType)
    }

    private fun post(data: AbstractSocketInboundPrivateChatStartInputPacketData) {
        ChatEventManager.postStartInputEvent(data.roomId, data.inputType)
    }

    private fun postClearPrivateChatMessagesEvent(roomId: Long, cursor: Long) {
        ChatEventManager.postClearMessagesEvent(roomId, cursor)
    }
}
