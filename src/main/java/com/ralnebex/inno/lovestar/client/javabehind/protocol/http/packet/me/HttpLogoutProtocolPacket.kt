/*
 * Sends a logout request with no body and passes the answer to message listeners through onLogout.
 * Unlike the other packets here, it overrides neither createInboundData nor parse, so listeners
 * get whatever inboundData the base class supplies.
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

@HttpRequest(url = "usr/lo")
@NotThreadSafe
class HttpLogoutProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        // There is no serialized payload: the endpoint path alone identifies the call, and it goes
        // through sendRequest, not sendRequestWithoutToken as the register packets use.
        return sendRequest()
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onLogout(inboundData)
            }
        })
    }

}
