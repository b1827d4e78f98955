/*
 * Asks the server to log out every other device of this user with a secured, bodyless request. It
 * then reports to each MessageListener through onLogoutAllOtherDevices.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager

@HttpRequest(url = "usr/lod")
@NotThreadSafe
internal class HttpLogoutAllOtherDevicesProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture = sendRequest()

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // Neither createInboundData nor parse is overridden here. So inboundData is passed
                // as the base class left it, without a cast to a specific response type.
                listener.onLogoutAllOtherDevices(inboundData)
            }
        })
    }
}
