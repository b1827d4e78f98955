/*
 * Loads the data for the chat session page from "cht/gcl". send serializes the outbound request,
 * and createInboundData builds an inbound object that keeps a reference to that request. parse
 * fills the inbound object from the JSON reply, and process hands it to a processor. triggerEvent
 * then passes the same object to listeners through MessageListenerManager. Because the constructor
 * gives the base class no HttpCallback, the listener event is the notification path this class
 * adds for results.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.misc

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.versatile.HttpOutboundGetMyChatRoomAndUserDataPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.system.GetMyChatRoomAndUserDataRequestDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.HttpInboundGetChatRoomAndUserDataPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.gcl.InboundGclPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor.gcl.LbHttpInboundGetMyChatRoomAndUserDataPacketDataProcessor

/**
 * 获取聊天会话页相关数据的HTTP协议数据包
 */
@HttpRequest(url = "cht/gcl")
@NotThreadSafe
class HttpGetMyChatRoomAndUserDataProtocolPacket(
    private val outboundData: HttpOutboundGetMyChatRoomAndUserDataPacketData
) : AbstractSecuredHttpProtocolPacket() {

    override fun createInboundData() {
        // Passing outboundData in lets the inbound object carry the request parameters alongside
        // the parsed reply; parse, process and triggerEvent all rely on this field holding this
        // exact type.
        inboundData = HttpInboundGetChatRoomAndUserDataPacketData(outboundData)
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        InboundGclPacketDataParser.parse(rawData, inboundData as HttpInboundGetChatRoomAndUserDataPacketData)
    }

    /**
     * A new processor is created on every call, so no processor state carries over between
     * packets. The cast assumes data is the object built in createInboundData.
     */
    override fun process(data: HttpInboundPacketData) {
        LbHttpInboundGetMyChatRoomAndUserDataPacketDataProcessor()
            .process(data as HttpInboundGetChatRoomAndUserDataPacketData)
    }

    fun send(): CancellableFuture {
        return super.sendRequest(GetMyChatRoomAndUserDataRequestDataSerializer.serialize(outboundData))
    }

    /**
     * 获得数据后调用{@link MessageListener#onGetMyChatRoomAndUserData(HttpInboundGetChatRoomAndUserDataPacketData)}
     */
    override fun triggerEvent() {
        // inboundData is read inside execute, when each listener is invoked, not when fire is
        // called, so listeners see the field's value at that time.
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onGetMyChatRoomAndUserData(inboundData as HttpInboundGetChatRoomAndUserDataPacketData)
            }
        })
    }
}
