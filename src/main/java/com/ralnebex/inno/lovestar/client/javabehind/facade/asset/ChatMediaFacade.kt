/*
 * A singleton that passes cached media reads for a chat room to ChatMediaAgent: either the latest
 * count items, or count items before a cursor, with arguments and results unchanged.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade.asset

import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatMediaAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia

object ChatMediaFacade {

    fun getLastChatMediaListFromCache(roomId: Long, count: Int): List<ChatMedia> {
        return ChatMediaAgent.getLastChatMediaListFromCache(roomId, count)
    }

    fun getPreviousChatMediaListFromCache(
        roomId: Long, cursor: Long, count: Int
    ): List<ChatMedia> {
        return ChatMediaAgent.getPreviousChatMediaListFromCache(roomId, cursor, count)
    }
}
