/*
 * Holds one page of chat files for the request that produced it, on top of the inherited end flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile

class LbGetChatFileListResponseData(requestData: HttpOutboundGetChatAssetListPacketData) :
    LbGetChatAssetListResponseData(requestData) {

    /**
     * A Guava immutable list, unlike its sibling responses, so callers must assign a new list
     * rather than add to it.
     */
    var chatFileList: ImmutableList<ChatFile> = ImmutableList.of<ChatFile>()
}
