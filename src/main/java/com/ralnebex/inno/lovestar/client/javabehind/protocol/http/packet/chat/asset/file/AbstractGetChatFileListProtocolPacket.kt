/*
 * Handles the response to a chat file list request. The inbound data object is built around the
 * request, and a subclass parses into it. process writes to the caches only when the operation
 * succeeded: for a first-page request the room's file cache is cleared first. The parsed files are
 * then converted by ChatFileCacheDataBuilder and stored through the agent a subclass supplies.
 * Last, user cache data is updated from the same response.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.file

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatFileAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat.asset.ChatFileCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.LbGetChatFileListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.GetChatAssetListProtocolPacket

/**
 * 描述：聊天文件列表的接收数据包抽象类
 */
abstract class AbstractGetChatFileListProtocolPacket(
    callback: HttpCallback?, requestData: HttpOutboundGetChatAssetListPacketData
) : GetChatAssetListProtocolPacket(callback, requestData) {
    override fun createInboundData() {
        inboundData = LbGetChatFileListResponseData(requestData)
    }

    override fun getInboundData(): LbGetChatFileListResponseData {
        // Relies on createInboundData having assigned inboundData; any other value makes this cast
        // throw.
        return inboundData as LbGetChatFileListResponseData
    }


    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            storeChatFileListData()
            storeUserData()
        }
    }

    private fun storeChatFileListData() {
        val roomId = requestData.roomId
        val chatFileAgent = getChatFileAgent()
        // The room's cache is emptied only for a first-page request, so later pages are stored
        // without that clear.
        if (requestData.isRequestFirstPage) {
            chatFileAgent.clear(roomId)
        }
        chatFileAgent.store(roomId, ChatFileCacheDataBuilder.build(getInboundData().chatFileList))
    }

    private fun storeUserData() {
        UserCacheDataUpdater.update(getInboundData())
    }

    /**
     * Chooses which file cache agent receives the room's files; the private variant returns
     * ChatFileAgent.
     */
    abstract fun getChatFileAgent(): ChatFileAgent
}
