/*
 * Sends a request with no body to confirm pairing. The class adds no reply parsing or processing
 * of its own, so the outcome is left to the optional callback and the returned future.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.single

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 确认配对的协议包
 */
@HttpRequest(url = "sngl/cnfrm")
@NotThreadSafe
class HttpConfirmPairingPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    fun send(): CancellableFuture {
        return sendRequest()
    }
}
