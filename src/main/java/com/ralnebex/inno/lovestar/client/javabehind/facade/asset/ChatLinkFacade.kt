/*
 * A singleton that passes a chat room's link operations to ChatLinkAgent, with arguments and
 * results unchanged: removal by a String-to-Long map, listing, keyword search and an HTTP request
 * for link lists.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade.asset

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatLinkAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink

object ChatLinkFacade {

    fun remove(roomId: Long, dataMap: Map<String, Long>) {
        ChatLinkAgent.remove(roomId, dataMap)
    }

    fun get(roomId: Long): List<ChatLink> {
        return ChatLinkAgent.get(roomId)
    }

    fun search(
        roomId: Long, keyword: String
    ): List<ChatLink> {
        // This forwards to the agent's searchChatLink, and the keyword goes through untouched.
        return ChatLinkAgent.searchChatLink(roomId, keyword)
    }

    /**
     * This returns nothing, so unlike the file request the caller gets no handle to cancel it.
     */
    fun sendGetChatLinkListRequest(callback: HttpCallback?, data: HttpOutboundGetChatAssetListPacketData) {
        ChatLinkAgent.sendGetChatLinkListRequest(callback, data)
    }

}
