/*
 * Asks the server at "v1/cpl/brkup" to unbind the couple. The outbound data is serialized and sent
 * through the secured base class. When the base class calls triggerEvent, MessageListenerManager
 * fires onUnbindCouple with the packet's inbound data. The optional callback goes straight to the
 * base constructor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpUnbindCouplePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpUnbindCouplePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager

/**
 * Title: HttpUnbindCoupleProtocolPacket
 * Description: 解绑情侣
 */
@HttpRequest(url = "v1/cpl/brkup")
@NotThreadSafe
class HttpUnbindCoupleProtocolPacket(callback: HttpCallback?, private val outboundData: HttpUnbindCouplePacketData) : AbstractSecuredHttpProtocolPacket(callback) {
    fun send(): CancellableFuture {
        val content = HttpUnbindCouplePacketDataSerializer.serialize(outboundData)
        // Returns the future from sendRequest unchanged, so the caller controls the request
        // through it.
        return sendRequest(content)
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // inboundData is read when the manager runs this callback, not when triggerEvent
                // is entered.
                listener.onUnbindCouple(inboundData)
            }
        })
    }
}
