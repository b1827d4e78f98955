/*
 * Sends a request with no body to the path in @HttpRequest. Because no HttpCallback is taken, the
 * base class is built with its no-argument constructor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Description:分流确认通知
 */
@HttpRequest(url = "e/gdtpcnfrm")
@NotThreadSafe
class HttpDiversionConfirmPacket : AbstractSecuredHttpProtocolPacket() {

    fun send(): CancellableFuture {
        // With no callback, the returned CancellableFuture is the caller's handle for cancelling
        // the request.
        return sendRequest()
    }
}
