/*
 * Sends push-token data to "v1/usr/udt" through the inherited secured sendRequest. Only send is
 * added here: no inbound data type, parser, process or event is defined, so handling of the reply
 * rests on whatever AbstractSecuredHttpProtocolPacket does.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.user

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundSendPushPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.user.HttpOutboundSendPushPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "v1/usr/udt")
@NotThreadSafe
class HttpSendPushTokenPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundSendPushPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * outboundData is serialized anew on each call to send, not once in the constructor.
     */
    fun send(): CancellableFuture = sendRequest(
        HttpOutboundSendPushPacketDataSerializer.serialize(outboundData)
    )
}
