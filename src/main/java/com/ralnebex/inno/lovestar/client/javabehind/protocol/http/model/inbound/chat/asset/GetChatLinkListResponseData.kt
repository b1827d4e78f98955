/*
 * Holds one page of chat links for the request that produced it; the list stays empty until a
 * parser assigns it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink

class GetChatLinkListResponseData(requestData: HttpOutboundGetChatAssetListPacketData) :
    LbGetChatAssetListResponseData(requestData) {

    var chatLinkList: List<ChatLink> = emptyList()
}
