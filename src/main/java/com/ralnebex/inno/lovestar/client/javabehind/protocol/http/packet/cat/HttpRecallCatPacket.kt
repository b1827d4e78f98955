/*
 * Sends the recall-cat request to the annotated path with no body and returns the
 * CancellableFuture. The optional callback goes unchanged to AbstractSecuredHttpProtocolPacket,
 * and no inbound data or parsing is defined here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 召回小猫
 */
@HttpRequest(url = "v1/cpl/rcllct")
@NotThreadSafe
class HttpRecallCatPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
