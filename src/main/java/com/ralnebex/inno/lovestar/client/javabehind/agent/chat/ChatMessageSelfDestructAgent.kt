package com.ralnebex.inno.lovestar.client.javabehind.agent.chat

import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatConvoCache

/**
 * Drops the self-destruct messages of a private chat room from this device, all of them or those
 * after a cursor, and refreshes the convo's last message.
 */
object ChatMessageSelfDestructAgent : AbstractAgent() {

    fun destruct(roomId: Long) {
        destruct(roomId, -1L)
    }

    fun destruct(roomId: Long, afterCursor: Long) {
        val uuidSet = ChatAgent.getCouldSelfDestructMessageUuidSet(roomId, afterCursor).filterNotNull().toSet()
        if (uuidSet.isNotEmpty()) {
            ChatAgent.dropMessagesFromCache(uuidSet)
            ChatConvoCache.updateLastMessageFromCache(roomId)
            ChatAgent.postMessageUnreadCountChangedEvent(roomId)
        }
    }
}
