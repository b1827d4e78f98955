/*
 * Deletes an anniversary: send passes the outboundData given at construction through
 * HttpOutboundRemoveAnniversaryPacketDataSerializer and sends the result to the endpoint in the
 * annotation. The class sets up no reply model and overrides no process step, so only inherited
 * logic deals with the response.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.anniversary

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundRemoveAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.anniversary.HttpOutboundRemoveAnniversaryPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "annvrsrs/d")
@NotThreadSafe
class HttpRemoveAnniversaryPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundRemoveAnniversaryPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundRemoveAnniversaryPacketDataSerializer.serialize(outboundData))
    }
}
