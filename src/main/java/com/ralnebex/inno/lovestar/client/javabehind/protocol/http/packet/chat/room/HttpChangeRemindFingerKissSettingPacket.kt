/*
 * Sends a change to a chat room's finger-kiss reminder setting and tells message listeners when it
 * completes. The outbound data kept in a field is used twice: it is serialized as the request body
 * and passed into the inbound data, so listeners can see what was asked for. There is no parse or
 * process override, so reading the reply is left to the parent class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.room

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.room.HttpOutboundChangeRemindFingerKissSettingPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.chat.room.HttpOutboundChangeRemindFingerKissSettingPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.room.HttpInboundChangeRemindFingerKissSettingPacketData

/**
 * Shares the url prm/e with HttpSetPrivateChatSelfDestructModeProtocolPacket; the two differ in
 * the serializer that builds the body.
 */
@HttpRequest(url = "prm/e")
@NotThreadSafe
class HttpChangeRemindFingerKissSettingPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundChangeRemindFingerKissSettingPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        // Seeding the response with the request data links the reply to the setting that was sent.
        inboundData = HttpInboundChangeRemindFingerKissSettingPacketData(outboundData)
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundChangeRemindFingerKissSettingPacketDataSerializer.serialize(outboundData))
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // The cast runs inside execute, once for each listener, and throws
                // ClassCastException if inboundData holds another type.
                val data = inboundData as HttpInboundChangeRemindFingerKissSettingPacketData
                listener.onChangeRemindFingerKissSetting(data)
            }
        })
    }
}
