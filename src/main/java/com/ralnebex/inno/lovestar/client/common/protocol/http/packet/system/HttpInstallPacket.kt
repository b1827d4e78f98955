/*
 * Reports an install to the server by posting the serialized install data with the device UUID and
 * a client timestamp as body parameters. Only the outbound side is defined here. send returns the
 * base class's future, and the response is not decrypted.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.datamodel.BodyRequestParameter
import com.ralnebex.inno.lovestar.client.common.datamodel.RequestParameter
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundInstallPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.serializer.HttpOutboundInstallPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "stats/i")
@NotThreadSafe
class HttpInstallPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundInstallPacketData
) : AbstractHttpProtocolPacket(callback) {
    fun send(): CancellableFuture {
        return sendRequestForGetChannelStat(
            HttpOutboundInstallPacketDataSerializer.serialize(
                outboundData
            ).toString()
        )
    }

    /**
     * Builds three body parameters: the serialized install JSON under data, the UUID from
     * DeviceUuidGeneratorProxy under devuuid, and the send time under cpt. All are spread into a
     * single sendRequest call.
     */
    private fun sendRequestForGetChannelStat(value: String): CancellableFuture {
        val parameters: MutableList<RequestParameter> = ArrayList()
        parameters.add(BodyRequestParameter("data", value))
        parameters.add(
            BodyRequestParameter(
                "devuuid",
                DeviceUuidGeneratorProxy.get().getDeviceUuid()
            )
        )
        // The timestamp is the current time in milliseconds since the Unix epoch, as a decimal
        // string. It is taken when the request is built, not when a response arrives.
        parameters.add(
            BodyRequestParameter(
                "cpt", System.currentTimeMillis()
                    .toString() + ""
            )
        )
        return sendRequest(*parameters.toTypedArray())
    }

    override fun responseNeedDecrypt(): Boolean {
        return false
    }
}
