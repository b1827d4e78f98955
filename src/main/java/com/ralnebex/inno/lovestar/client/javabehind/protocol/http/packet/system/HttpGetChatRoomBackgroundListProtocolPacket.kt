/*
 * Fetches the chat-room background image list from cht/gcb, stores it in the registry cache and
 * notifies message listeners. send passes no arguments. parse fills the
 * LbGetChatRoomBackgroundListResponseData made by createInboundData. When the operation succeeded,
 * process copies its backgroundList into CacheProxy's registry cache, and triggerEvent hands the
 * same object to onGetChatRoomBackground. The class is internal, so only its own module can create
 * it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbGetChatRoomBackgroundListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.GetChatRoomBackgroundListResponseDataParser

@NotThreadSafe
@HttpRequest(url = "cht/gcb")
internal class HttpGetChatRoomBackgroundListProtocolPacket internal constructor(httpCallback: HttpCallback?)
    : AbstractSecuredHttpProtocolPacket(httpCallback) {

    override fun createInboundData() {
        inboundData = LbGetChatRoomBackgroundListResponseData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        inboundData.apply {
            GetChatRoomBackgroundListResponseDataParser.parse(rawData, this as LbGetChatRoomBackgroundListResponseData)
        }
    }

    override fun process(data: HttpInboundPacketData) {
        // This tests inboundData rather than the data parameter. On a failed operation the
        // registry cache is left untouched.
        if (inboundData.isOperationSuccessful) {
            val bg = (inboundData as LbGetChatRoomBackgroundListResponseData).backgroundList
            CacheProxy.getRegistryCache().storeBackgroundImageList(bg)
        }
    }

    /**
     * sendRequest is called with no argument, so no serialized data goes with this request.
     */
    fun send(): CancellableFuture = sendRequest()

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // triggerEvent does no isOperationSuccessful check, unlike process, so listeners
                // get failed responses as well and must test the result themselves.
                listener.onGetChatRoomBackground(inboundData as LbGetChatRoomBackgroundListResponseData)
            }
        })
    }
}
