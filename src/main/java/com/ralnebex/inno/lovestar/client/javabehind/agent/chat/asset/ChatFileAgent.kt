/*
 * Reads, writes and clears the current user's cached chat file list for a room, and sends the HTTP
 * request for that list. Every cache call is keyed by myUserId from AbstractAgent plus roomId.
 * Cache entries come back as ChatFile models through ChatFileAssembler.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.assembler.chat.asset.ChatFileAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.asset.ChatFileCache
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.file.GetPrivateChatFileListProtocolPacket
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatFileCacheData

object ChatFileAgent : AbstractAgent() {
    fun clear(roomId: Long) {
        ChatFileCache.clear(myUserId, roomId)
    }

    /**
     * The choice of entries, their order and the result for an empty room all come from
     * ChatFileCache.getLast; this method only converts them.
     */
    fun getLastChatFileListFromCache(roomId: Long, count: Int): List<ChatFile> {
        return ChatFileAssembler.assemble(ChatFileCache.getLast(myUserId, roomId, count))
    }

    /**
     * id and count go unchanged to ChatFileCache.getPrevious, and only the returned entries are
     * converted into ChatFile.
     */
    fun getPreviousChatFileListFromCache(
        roomId: Long,
        id: Long,
        count: Int,
    ): List<ChatFile> {
        return ChatFileAssembler.assemble(ChatFileCache.getPrevious(myUserId, roomId, id, count))
    }

    /**
     * Returns the future from send(), so the caller can cancel the request; callback may be null.
     */
    fun sendGetChatFileListRequest(
        callback: HttpCallback?,
        data: HttpOutboundGetChatAssetListPacketData,
    ): CancellableFuture {
        return GetPrivateChatFileListProtocolPacket(callback, data).send()
    }

    fun store(roomId: Long, dataList: List<ChatFileCacheData>) {
        ChatFileCache.store(myUserId, roomId, dataList)
    }
}
