/*
 * Reads, writes and clears the current user's cached chat media for a room, keyed by myUserId from
 * AbstractAgent and roomId, and converts cache entries into ChatMedia through ChatMediaAssembler.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset

import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.assembler.chat.asset.ChatMediaAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.asset.ChatMediaCache
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatMediaCacheData

object ChatMediaAgent : AbstractAgent() {
    fun clear(roomId: Long) {
        ChatMediaCache.clear(myUserId, roomId)
    }

    fun getLastChatMediaListFromCache(roomId: Long, count: Int): List<ChatMedia> {
        return ChatMediaAssembler.assemble(ChatMediaCache.getLast(myUserId, roomId, count))
    }

    /**
     * id and count go unchanged to ChatMediaCache.getPrevious, and only the result is converted
     * into ChatMedia.
     */
    fun getPreviousChatMediaListFromCache(
        roomId: Long,
        id: Long,
        count: Int,
    ): List<ChatMedia> {
        return ChatMediaAssembler.assemble(ChatMediaCache.getPrevious(myUserId, roomId, id, count))
    }

    /**
     * The list is passed to the cache as given, with no conversion.
     */
    fun store(roomId: Long, dataList: List<ChatMediaCacheData>) {
        ChatMediaCache.store(myUserId, roomId, dataList)
    }
}
