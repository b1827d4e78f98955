package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket

/**
 * 获取聊天资料列表的数据包，包含公私聊相应接口数据。
 */
open class GetChatAssetListProtocolPacket protected constructor(
    callback: HttpCallback?,
    protected val requestData: HttpOutboundGetChatAssetListPacketData
) : AbstractSecuredHttpProtocolPacket(callback)
