/*
 * Confirms an advert to the server: the advertId and advertUUID fixed at construction are turned
 * into the request body by HttpOutboundAdvertConfirmSerializer each time send is called. The class
 * overrides neither createInboundData nor parse, so only inherited packet logic handles the reply.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.advert

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.advert.HttpOutboundAdvertConfirmSerializer

@HttpRequest(url = "v1/advrtsmnt/ovr")
@NotThreadSafe
class HttpAdvertConfirmPacket(
    private val advertId: String,
    private val advertUUID: String,
    callback: HttpCallback?
) : AbstractSecuredHttpProtocolPacket(callback) {
    fun send(): CancellableFuture {
        return sendRequest(
            HttpOutboundAdvertConfirmSerializer.serialize(advertId, advertUUID)
        )
    }
}
