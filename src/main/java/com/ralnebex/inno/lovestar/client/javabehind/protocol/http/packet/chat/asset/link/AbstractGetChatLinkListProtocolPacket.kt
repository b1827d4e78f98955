/*
 * Link list counterpart of the file list packet. The response object wraps the request. On a
 * successful operation the parsed links are stored unconverted in the cache of the agent a
 * subclass supplies. Before that the cache is cleared if the first page was requested, and a user
 * cache update follows.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.link

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatLinkAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.GetChatLinkListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.GetChatAssetListProtocolPacket

/**
 * 获取聊天链接消息列表的数据包，包含公私聊相应接口数据。
 */
abstract class AbstractGetChatLinkListProtocolPacket(
    callback: HttpCallback?,
    requestData: HttpOutboundGetChatAssetListPacketData?
) : GetChatAssetListProtocolPacket(callback, requestData!!) {

    override fun createInboundData() {
        inboundData = GetChatLinkListResponseData(requestData)
    }

    override fun getInboundData(): GetChatLinkListResponseData {
        return inboundData as GetChatLinkListResponseData
    }


    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            storeChatLinkList(getInboundData())
        }
    }

    private fun storeChatLinkList(data: GetChatLinkListResponseData) {
        val roomId = data.requestData.roomId
        // Room id and page flag are read from the request held by the response, which is the same
        // request given to createInboundData.
        if (data.requestData.isRequestFirstPage) {
            getChatLinkAgent().clear(roomId)
        }
        getChatLinkAgent().store(roomId, getInboundData().chatLinkList)
        // The user cache is updated only after the link store, and only on the success path from
        // process.
        UserCacheDataUpdater.update(data)
    }

    abstract fun getChatLinkAgent(): ChatLinkAgent
}
