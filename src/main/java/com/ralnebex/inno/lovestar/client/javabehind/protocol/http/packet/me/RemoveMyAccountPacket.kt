/*
 * Requests deletion of the current account at "usr/da" through the secured base class. The
 * serialized request data goes out with sendRequest. When the base class calls triggerEvent,
 * listeners are told through onRemoveMyAccount with the inbound data. No reply is parsed or
 * processed here, so any local cleanup is left to the listeners.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.RemoveMyAccountRequestData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.RemoveMyAccountRequestDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager

/**
 * Description: 注销当前账号
 */
@HttpRequest(url = "usr/da")
@NotThreadSafe
class RemoveMyAccountPacket(callback: HttpCallback?, private val requestData: RemoveMyAccountRequestData) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        // As in the device info packet, this serializer exposes serializer rather than serialize.
        val content = RemoveMyAccountRequestDataSerializer.serializer(requestData)
        return sendRequest(content)
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // inboundData is passed without a success check, so the listener must inspect the
                // result itself.
                listener.onRemoveMyAccount(inboundData)
            }
        })
    }
}
