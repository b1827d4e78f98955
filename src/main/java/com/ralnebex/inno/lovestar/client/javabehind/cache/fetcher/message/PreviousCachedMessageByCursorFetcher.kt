package com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.message

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatCache
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.model.GetPrivateChatMessagesResponseData

/**
 * Reads the [count] cached messages before [cursor] in a private chat room and hands them to the
 * listeners as the previous page.
 */
class PreviousCachedMessageByCursorFetcher(
    private val ownerUid: Long,
    private val roomId: Long,
    private val count: Int,
    private val cursor: Long,
) : Runnable {
    override fun run() {
        val messages = LbChatCache.getPreviousMessageList(ownerUid, roomId, cursor, count)
        MessageListenerManager.getInstance()
            .firePreviousPrivateChatMessagesFetchedEvent(GetPrivateChatMessagesResponseData(messages, roomId))
    }
}
