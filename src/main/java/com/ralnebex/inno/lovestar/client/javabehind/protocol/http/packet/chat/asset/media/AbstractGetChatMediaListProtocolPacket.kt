/*
 * Handles the reply to a paged request for a chat room's media list and writes it into a media
 * cache chosen by each concrete subclass. createInboundData builds a response object tied to the
 * request, and process stores its media only when the operation succeeded. A first-page request
 * wipes the room's stored media first, so a first page replaces the cache and later pages only add
 * to it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.media

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatMediaAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat.asset.ChatMediaCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.GetChatMediaListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.GetChatAssetListProtocolPacket

/**
 * requestData is unwrapped with !! before reaching the superclass, so passing null throws at
 * construction even though the parameter type allows it.
 */
abstract class AbstractGetChatMediaListProtocolPacket(
    callback: HttpCallback?,
    requestData: HttpOutboundGetChatAssetListPacketData?
) : GetChatAssetListProtocolPacket(callback, requestData!!) {

    /**
     * Subclasses pick the agent that clear and store act on.
     */
    abstract val chatMediaAgent: ChatMediaAgent

    override fun createInboundData() {
        // The response object keeps the request, which is where storeChatMediaList later reads the
        // room id and the first-page flag.
        inboundData = GetChatMediaListResponseData(requestData)
    }

    override fun getInboundData(): GetChatMediaListResponseData {
        // The cast relies on inboundData having been set by createInboundData; any other type
        // stored there throws ClassCastException.
        return inboundData as GetChatMediaListResponseData
    }

    override fun process(data: HttpInboundPacketData) {
        // A failed operation leaves the cached media untouched.
        if (data.isOperationSuccessful) {
            storeChatMediaList(getInboundData())
        }
    }

    private fun storeChatMediaList(data: GetChatMediaListResponseData) {
        val roomId = data.requestData.roomId
        // Example: a first-page request for a room clears it and then stores the received list; a
        // page-two request for the same room stores without clearing.
        if (data.requestData.isRequestFirstPage) {
            chatMediaAgent.clear(roomId)
        }
        chatMediaAgent.store(roomId, ChatMediaCacheDataBuilder.build(data.chatMediaList))
        // User data carried in the response goes to the user cache after the media is stored.
        UserCacheDataUpdater.update(data)
    }
}
