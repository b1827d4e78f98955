/*
 * Issues a secured HTTP request to the path in @HttpRequest without building a body, and defines
 * no inbound model or parsing of its own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 撤销连续包月服务
 */
@HttpRequest(url = "py/wxpydelcntrct")
@NotThreadSafe
internal class HttpCancelWXOrderPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Calls sendRequest with no payload argument and returns its CancellableFuture.
     */
    fun send(): CancellableFuture = sendRequest()
}
