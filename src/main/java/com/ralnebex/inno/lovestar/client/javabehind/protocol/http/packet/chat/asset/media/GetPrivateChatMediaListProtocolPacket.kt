/*
 * Fetches the media list of a private chat room and reports it to message listeners. send
 * serializes the request and posts it, parse fills the inbound object created by the parent class,
 * the inherited process caches the media in ChatMediaAgent, and triggerEvent hands that same
 * object to listeners. The packet is marked not thread safe.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.media

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.chat.room.asset.GetPrivateChatMediaListRequestDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatMediaAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.media.GetPrivateChatMediaListResponseDataParser

@HttpRequest(url = "prm/gsm")
@NotThreadSafe
class GetPrivateChatMediaListProtocolPacket(
    callback: HttpCallback?,
    requestData: HttpOutboundGetChatAssetListPacketData?
) : AbstractGetChatMediaListProtocolPacket(callback, requestData) {

    /**
     * ChatMediaAgent is used as an object value, so every packet of this type clears and stores
     * into the same shared agent.
     */
    override val chatMediaAgent: ChatMediaAgent
        get() = ChatMediaAgent

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The parser fills the existing inbound object rather than returning a new one, so the
        // stored media and the listener event both see its result; a JsonException propagates to
        // the caller.
        GetPrivateChatMediaListResponseDataParser.parse(rawData, getInboundData())
    }

    fun send(): CancellableFuture {
        // The returned future lets the caller cancel the request.
        return sendRequest(GetPrivateChatMediaListRequestDataSerializer.serialize(requestData))
    }

    override fun triggerEvent() {
        // fire calls execute once per registered listener, and each receives the same response
        // object.
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onGetPrivateChatMediaList(getInboundData())
            }
        })
    }
}
