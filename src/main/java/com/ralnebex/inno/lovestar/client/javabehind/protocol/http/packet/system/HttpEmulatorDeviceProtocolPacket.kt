/*
 * Sends a request with no body to the path in @HttpRequest and returns its CancellableFuture. The
 * optional HttpCallback is only passed on to the base class, and no inbound model or parser is set
 * here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Description:模拟器设备通知
 */
@HttpRequest(url = "usr/emultr")
@NotThreadSafe
class HttpEmulatorDeviceProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
