/*
 * Sends a couple binding code to "v1/cpl/vinvtdcd" through the secured base class. The result
 * reaches listeners as onVerifyCoupleBindingCode, fired through MessageListenerManager. It follows
 * the same send-then-event shape as the unbind packet. Only the request data and the listener
 * method differ.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundVerifyCoupleBindingCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundVerifyCoupleBindingCodePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager

/**
 * The request data is fixed at construction, and each send serializes it again, so repeated sends
 * post the same content.
 */
@HttpRequest(url = "v1/cpl/vinvtdcd")
@NotThreadSafe
class HttpVerifyCoupleBindingCodeProtocolPacket(callback:HttpCallback?,private val outboundData: HttpOutboundVerifyCoupleBindingCodePacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * 验证并绑定情侣
     */
    fun send(): CancellableFuture {
        val content = HttpOutboundVerifyCoupleBindingCodePacketDataSerializer.serialize(outboundData)
        // The token handling is left to sendRequest in the secured base class.
        return sendRequest(content)
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // Passes the response held by the base class at the time the callback runs,
                // whether or not the operation succeeded, since no success check is made here.
                listener.onVerifyCoupleBindingCode(inboundData)
            }
        })
    }
}
