/*
 * Exposes chat file lists as a singleton that passes every call unchanged to ChatFileAgent. Two
 * calls read a room's file lists from the local cache, and one sends an HTTP request for file
 * lists and returns its cancellable handle.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade.asset

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatFileAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile

object ChatFileFacade {

    fun getLastChatFileListFromCache(roomId: Long, count: Int): List<ChatFile> {
        return ChatFileAgent.getLastChatFileListFromCache(roomId, count)
    }

    /**
     * id is passed on as the anchor for the older page; the facade adds no checks on id or count.
     */
    fun getPreviousChatFileListFromCache(roomId: Long, id: Long, count: Int): List<ChatFile> {
        return ChatFileAgent.getPreviousChatFileListFromCache(roomId, id, count)
    }

    fun sendGetChatFileListRequest(
        callback: HttpCallback?, data: HttpOutboundGetChatAssetListPacketData
    ): CancellableFuture {
        // The caller gets back the agent's future and can use it to cancel; a null callback is
        // passed on as is.
        return ChatFileAgent.sendGetChatFileListRequest(callback, data)
    }
}
