/*
 * Holds one page of chat media for the request that produced it; the list starts empty, so an
 * unfilled response shows no media.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia

class GetChatMediaListResponseData(requestData: HttpOutboundGetChatAssetListPacketData) :
    LbGetChatAssetListResponseData(requestData) {

    var chatMediaList: List<ChatMedia> = emptyList()
}
