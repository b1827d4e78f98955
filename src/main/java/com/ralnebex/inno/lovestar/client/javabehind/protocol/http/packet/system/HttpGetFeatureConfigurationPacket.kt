/*
 * Fetches the feature configuration from sys/gffvc. createInboundData makes an empty
 * HttpInboundGetFeatureConfigurationPacketData, parse fills it from the response text, and send
 * issues the request with no arguments. Nothing here overrides process or triggerEvent, so this
 * class neither caches nor broadcasts the parsed data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetFeatureConfigurationPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetFeatureConfigurationPacketDataParser

@NotThreadSafe
@HttpRequest(url = "sys/gffvc")
class HttpGetFeatureConfigurationPacket internal constructor(
        httpCallback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(httpCallback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetFeatureConfigurationPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        inboundData.apply {
            // The parser fills the object in place. The cast relies on createInboundData having
            // already set inboundData to this type.
            HttpInboundGetFeatureConfigurationPacketDataParser.parse(rawData,
                    this as HttpInboundGetFeatureConfigurationPacketData)
        }
    }

    fun send(): CancellableFuture = sendRequest()
}
