/*
 * Private-chat link list request. It caches into ChatLinkAgent and parses with
 * GetPrivateChatLinkListResponseParser. It sends the request serialized by
 * GetPrivateChatLinkListRequestDataSerializer. Instead of posting to an event manager like the
 * file packet, it notifies MessageListener instances through MessageListenerManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.link

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.chat.room.asset.GetPrivateChatLinkListRequestDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatLinkAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.link.GetPrivateChatLinkListResponseParser

/**
 * 描述：私聊的聊天链接消息列表数据包
 */

@HttpRequest(url = "prm/gsl")
class GetPrivateChatLinkListProtocolPacket(
    callback: HttpCallback?,
    requestData: HttpOutboundGetChatAssetListPacketData
) : AbstractGetChatLinkListProtocolPacket(
    callback,
    requestData
) {
    override fun getChatLinkAgent(): ChatLinkAgent {
        return ChatLinkAgent
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The parser is used as an object rather than a new instance. It fills the inbound data
        // created in createInboundData, and JsonException propagates.
        GetPrivateChatLinkListResponseParser.parse(rawData, getInboundData())
    }

    fun send(): CancellableFuture {
        // Returns a CancellableFuture so the caller can abort the pending link list request.
        return sendRequest(GetPrivateChatLinkListRequestDataSerializer.serialize(requestData))
    }

    /**
     * 通知消息监听器已获取私聊链接列表。
     */
    override fun triggerEvent() {
        // The listener call is wrapped in a Callback handed to the manager's fire. Each listener
        // receives the same parsed response through onGetPrivateChatLinkList.
        MessageListenerManager.getInstance().fire(Callback<MessageListener> { listener ->
            listener.onGetPrivateChatLinkList(getInboundData())
        })
    }


}
