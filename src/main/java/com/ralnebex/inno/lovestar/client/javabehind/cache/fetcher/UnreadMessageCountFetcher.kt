package com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher

import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatConvoCache
import com.ralnebex.inno.lovestar.client.javabehind.model.Me

/**
 * The unread messages of all my private chat convos together; 0 when nobody is logged in.
 */
object UnreadMessageCountFetcher {
    fun getTotalUnreadCount(me: Me): Int {
        if (me.userId <= 0L) return 0
        return ChatAgent.getTotalUnreadMessageCount(ChatConvoCache.allConvos.map { it.roomId }.toSet())
    }
}
