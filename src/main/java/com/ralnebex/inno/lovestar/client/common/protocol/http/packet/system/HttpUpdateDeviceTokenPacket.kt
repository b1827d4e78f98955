/*
 * Uploads the device push token to the server and, once the server confirms, records the same
 * token in the user registry for the current user. The inbound holder is built from the outbound
 * data, and triggerEvent posts that holder. The registry write takes the token and type from the
 * outbound data, not from the reply, so the stored value is exactly what was sent.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUpdateDeviceTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateDeviceTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.serializer.HttpOutboundUpdateDeviceTokenPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceTokenType
import com.ralnebex.inno.lovestar.client.storage.cache.UserRegistry

@HttpRequest(url = "mb/udt")
@NotThreadSafe
class HttpUpdateDeviceTokenPacket constructor(private val outboundData: HttpOutboundUpdateDeviceTokenPacketData) :
    AbstractSecuredHttpProtocolPacket() {

    override fun createInboundData() {
        inboundData = HttpInboundUpdateDeviceTokenPacketData(outboundData)
    }

    override fun process(data: HttpInboundPacketData) {
        // This checks the data argument handed in by the base class rather than the packet's own
        // inboundData field. On failure, nothing is stored.
        if (data.isOperationSuccessful) {
            val userRegistry: UserRegistry = UtilityFactory.getUserRegistry()
            val me = UtilityFactory.getMe()
            // A missing token type is stored as UNKNOWN
            userRegistry.storePushToken(me.getUserId(), outboundData.deviceToken, outboundData.type ?: DeviceTokenType.UNKNOWN)
        }
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundUpdateDeviceTokenPacketDataSerializer.serialize(outboundData))
    }

    override fun triggerEvent() {
        httpEventManager.onUpdateDeviceTokenPacketReceivedEvent(inboundData as HttpInboundUpdateDeviceTokenPacketData)
    }
}
