/*
 * Posts a bodyless request to v1/usr/dlt with the supplied callback and passes the reply to
 * message listeners through triggerEvent. The reply lands in the inherited inboundData, and
 * onRemoveMyAccount is the only listener method called.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager

@HttpRequest(url = "v1/usr/dlt")
@NotThreadSafe
class HttpLogoffPacket constructor(
    callback: HttpCallback?
) : AbstractSecuredHttpProtocolPacket(callback) {
    fun send(): CancellableFuture {
        return sendRequest()
    }

    override fun triggerEvent() {
        // Listeners get inboundData as the base class declares it, not a narrowed type, because
        // this class does not override createInboundData to set its own.
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onRemoveMyAccount(inboundData)
            }
        })
    }
}
