/*
 * Sends a secured request to its endpoint by calling sendRequest with no outbound JSON object.
 * send() returns the CancellableFuture from that call, and this class defines no parsing or
 * processing of the reply.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "e/fngrkssadcnfrm")
@NotThreadSafe
class HttpFingerKissPromotionConfirmProtocolPacket : AbstractSecuredHttpProtocolPacket() {
    fun send(): CancellableFuture = sendRequest()
}
