/*
 * Sends a request with no serialized payload to the URL in its annotation and returns
 * sendRequest's CancellableFuture, with no reply type or parser set up in this class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 检查是否可以取消账号
 */
@HttpRequest(url = "v1/usr/dlt")
@NotThreadSafe
class CheckRemoveMyAccountPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    fun send(): CancellableFuture = sendRequest()
}
