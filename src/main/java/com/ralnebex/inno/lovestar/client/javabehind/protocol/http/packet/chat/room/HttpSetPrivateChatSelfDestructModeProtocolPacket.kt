/*
 * Sends a change to a private chat's self-destruct mode and tells message listeners afterwards.
 * The request data is kept in a field so the same object is serialized as the request body and
 * handed to the inbound data that listeners receive. No parse or process override is present, so
 * handling of the raw reply comes from the parent class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.room

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.chat.room.HttpInboundSetChatRoomSelfDestructModePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.outbound.chat.room.HttpOutboundSetChatRoomSelfDestructModePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.serializer.HttpOutboundSetChatRoomSelfDestructModePacketDataSerializer
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager

/**
 * Shares the url prm/e with HttpChangeRemindFingerKissSettingPacket; only the serialized body
 * differs.
 */
@HttpRequest(url = "prm/e")
@NotThreadSafe
class HttpSetPrivateChatSelfDestructModeProtocolPacket(
    callback: HttpCallback?,
    private val requestData: HttpOutboundSetChatRoomSelfDestructModePacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        // The inbound data carries the request, so listeners can tell which mode change the reply
        // belongs to.
        inboundData = HttpInboundSetChatRoomSelfDestructModePacketData(requestData)
    }

    fun send(): CancellableFuture {
        // The same requestData object serialized here also backs the inbound data, so they must
        // not diverge between send and the reply.
        return sendRequest(HttpOutboundSetChatRoomSelfDestructModePacketDataSerializer.serialize(requestData))
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // Cast once per listener inside execute; if inboundData holds another type,
                // ClassCastException is thrown.
                val data = inboundData as HttpInboundSetChatRoomSelfDestructModePacketData
                listener.onSetPrivateChatSelfDestructMode(data)
            }
        })
    }
}
