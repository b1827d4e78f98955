/*
 * Reports a failed advert to its own endpoint, otherwise built like HttpAdvertConfirmPacket: the
 * id and UUID given at construction go through HttpOutboundAdvertFailConfirmSerializer when send
 * runs. No reply model is set up here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.advert

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.advert.HttpOutboundAdvertFailConfirmSerializer

@HttpRequest(url = "v1/advrtsmnt/excptnovr")
@NotThreadSafe
class HttpAdvertFailConfirmPacket(
    private val advertId: String,
    private val advertUUID: String,
    callback: HttpCallback?
) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Each call serializes the same two fields again, so repeated sends carry identical bodies.
     */
    fun send(): CancellableFuture {
        return sendRequest(
            HttpOutboundAdvertFailConfirmSerializer.serialize(advertId, advertUUID)
        )
    }
}
