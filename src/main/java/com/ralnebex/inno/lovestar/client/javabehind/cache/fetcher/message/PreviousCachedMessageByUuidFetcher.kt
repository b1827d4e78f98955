package com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.message

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatCache
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.model.GetPrivateChatMessagesResponseData

/**
 * Reads the [count] cached messages before the message [uuid] in a private chat room and hands
 * them to the listeners as the previous page.
 */
class PreviousCachedMessageByUuidFetcher(
    private val ownerUid: Long,
    private val roomId: Long,
    private val count: Int,
    private val uuid: String,
) : Runnable {
    override fun run() {
        val messages = LbChatCache.getPreviousMessageList(ownerUid, uuid, count, roomId)
        MessageListenerManager.getInstance()
            .firePreviousPrivateChatMessagesFetchedEvent(GetPrivateChatMessagesResponseData(messages, roomId))
    }
}
