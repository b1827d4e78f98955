/*
 * Posts a bodyless request to v1/usr/lgt with the supplied callback and passes the reply to
 * message listeners through onLogout. It matches the logoff packet except for the URL and the
 * listener method called.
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

@HttpRequest(url = "v1/usr/lgt")
@NotThreadSafe
class HttpLogoutPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Takes no arguments because the request has no body; it returns whatever CancellableFuture
     * sendRequest produces.
     */
    fun send(): CancellableFuture {
        return sendRequest()
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // inboundData is passed on untyped, since no createInboundData override here
                // narrows it.
                listener.onLogout(inboundData)
            }
        })
    }
}
