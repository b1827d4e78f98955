/*
 * Splits an HM reply into its sections and gives each one to a newly created processor, in a fixed
 * order. A section that is absent is skipped, except the notice list, which is always handed on.
 * The message listeners are fired last, after every section processor has returned, so they run
 * only once the reply has been applied.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.processor.HmChatDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmChangedMessageReadCountDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmChatRoomDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmMeDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmNoticeDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmPendingMessageDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmReadMessageCursorDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmUserDataProcessor

/**
 * Applies every part of a successful HM reply to the caches: config, my data, chat rooms, users,
 * chats, cursors, notices and pending messages; then the listeners get the whole reply.
 */
class SocketInboundHmPacketProcessor {
    /**
     * The steps run strictly in sequence on the caller's thread. Reordering them changes what the
     * later processors and the listeners see.
     */
    fun process(data: SocketInboundHmPacketData) {
        // Only the compress image size is taken from the config section.
        data.systemConfigData?.let { CacheProxy.getRegistryCache().storeCompressImageSize(it.compressImageSize) }
        data.meData?.let { HmMeDataProcessor().process(it) }
        data.changedChatRoomData?.let { HmChatRoomDataProcessor().process(it) }
        data.changedUserData?.let { HmUserDataProcessor().process(it) }
        data.chatData?.let { HmChatDataProcessor().process(it) }
        data.readMessageCursorData?.let { HmReadMessageCursorDataProcessor().process(it) }
        data.messageReadCountData?.let { HmChangedMessageReadCountDataProcessor().process(it) }
        // Unlike the other sections, the notice list has no null check. Its processor gets
        // whatever the reply holds, so it must cope with an empty list.
        HmNoticeDataProcessor().process(data.noticeDataList)
        data.pendingMessageData?.let { HmPendingMessageDataProcessor().process(it) }
        // Fired even when every section was absent.
        MessageListenerManager.getInstance().fire(data)
    }
}
