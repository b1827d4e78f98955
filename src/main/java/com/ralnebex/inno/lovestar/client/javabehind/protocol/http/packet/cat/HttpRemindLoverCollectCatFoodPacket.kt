/*
 * Sends the request that reminds the partner to collect cat food, to the annotated path with no
 * body. It returns the CancellableFuture from sendRequest, and any reply reaches only the optional
 * callback, because no inbound data is defined here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 提醒另一半收集猫粮
 */
@HttpRequest(url = "v1/cpl/rmdgctfd")
@NotThreadSafe
class HttpRemindLoverCollectCatFoodPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
