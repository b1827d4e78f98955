/*
 * Fetches the replenish vouchers that are currently usable, sending the outbound data given at
 * construction as the body of a secured HTTP call. Unlike the plain voucher list request, this one
 * needs parameters from the caller, and send serializes them each time it is called before passing
 * them to sendRequest. The JSON reply fills the usable voucher list object created in
 * createInboundData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.kiss

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss.HttpOutboundGetUsableFingerKissReplenishVoucherListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.fingerkiss.HttpOutboundGetUsableFingerKissReplenishVoucherListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss.HttpInboundGetUsableFingerKissReplenishVoucherListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.kiss.HttpInboundGetUsableFingerKissReplenishVoucherListPacketDataParser

/**
 * The outbound data is kept by reference and never replaced, so any change made to it before send
 * shows up in the serialized body.
 */
@NotThreadSafe
@HttpRequest(url = "fngkss/rplnshavlblcrd")
class HttpGetUsableFingerKissReplenishVoucherListPacket(callback: HttpCallback?,
                                                        private val outboundData: HttpOutboundGetUsableFingerKissReplenishVoucherListPacketData)
    : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetUsableFingerKissReplenishVoucherListPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // A JsonException from the parser is declared here and passes on to the caller.
        HttpInboundGetUsableFingerKissReplenishVoucherListPacketDataParser.parse(rawData, inboundData as HttpInboundGetUsableFingerKissReplenishVoucherListPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundGetUsableFingerKissReplenishVoucherListPacketDataSerializer.serialize(outboundData))
    }
}
