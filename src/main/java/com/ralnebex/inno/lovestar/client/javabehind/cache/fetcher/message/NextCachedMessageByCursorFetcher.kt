package com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.message

import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.PrivateChatMessageAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatCache
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.model.GetPrivateChatMessagesResponseData

/**
 * Reads the [count] cached messages after [cursor] in a private chat room and hands them to the
 * listeners as the next page.
 */
class NextCachedMessageByCursorFetcher(
    private val ownerUid: Long,
    private val roomId: Long,
    private val count: Int,
    private val cursor: Long,
) : Runnable {
    override fun run() {
        val messages = LbChatCache.getNextMessageCacheDataList(ownerUid, roomId, cursor, count)
            .map { PrivateChatMessageAssembler.assemble(it, ownerUid) }
        MessageListenerManager.getInstance()
            .fireNextPrivateChatMessagesFetchedEvent(GetPrivateChatMessagesResponseData(messages, roomId))
    }
}
