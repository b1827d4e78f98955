/*
 * Shared base for chat asset list responses that keeps the originating request and an end flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

open class LbGetChatAssetListResponseData(val requestData: HttpOutboundGetChatAssetListPacketData) : HttpInboundPacketData() {

    /**
     * Starts true, so an unfilled response reads as the last page.
     */
    var isEnd = true
}
