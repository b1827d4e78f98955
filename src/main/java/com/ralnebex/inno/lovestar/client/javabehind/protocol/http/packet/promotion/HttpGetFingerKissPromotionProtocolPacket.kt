/*
 * Requests the finger-kiss promotion list using caller-supplied parameters and does not store the
 * result anywhere. The optional HttpCallback is passed to the base class constructor, send()
 * serializes outboundData into the request, and parse fills the typed inbound object made by
 * createInboundData. There is no process override here, so reading the parsed data is left to the
 * callback or to whoever holds this packet.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetFingerKissPromotionPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.promotion.HttpOutboundGetFingerKissPromotionPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetFingerKissPromotionPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion.HttpInboundGetFingerKissPromotionPacketDataParser

@HttpRequest(url = "e/fngrkssadlst")
@NotThreadSafe
class HttpGetFingerKissPromotionProtocolPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetFingerKissPromotionPacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetFingerKissPromotionPacketData()
    }

    /**
     * The cast throws if inboundData is null or of another type, so createInboundData must have
     * run first.
     */
    override fun getInboundData(): HttpInboundGetFingerKissPromotionPacketData =
        inboundData as HttpInboundGetFingerKissPromotionPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Fills only the typed fields; unlike the ad setting and advertiser packets, the raw text
        // is not kept.
        HttpInboundGetFingerKissPromotionPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetFingerKissPromotionPacketData,
        )
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundGetFingerKissPromotionPacketDataSerializer.serialize(outboundData))
    }
}
