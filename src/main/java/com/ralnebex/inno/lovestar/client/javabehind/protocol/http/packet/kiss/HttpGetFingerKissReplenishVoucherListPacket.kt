/*
 * Fetches the list of finger kiss replenish vouchers with a secured HTTP request that carries no
 * body. The reply is parsed into the voucher list inbound object that createInboundData assigns,
 * and send returns a cancellable handle for the pending call.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.kiss

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss.HttpInboundGetFingerKissReplenishVoucherListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.kiss.HttpInboundGetFingerKissReplenishVoucherListPacketDataParser

@NotThreadSafe
@HttpRequest(url = "fngkss/rplnshcrd")
class HttpGetFingerKissReplenishVoucherListPacket(callback: HttpCallback?)
    : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetFingerKissReplenishVoucherListPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Fills the existing inboundData in place, and the cast fails with a ClassCastException if
        // createInboundData ever assigns a different type.
        HttpInboundGetFingerKissReplenishVoucherListPacketDataParser.parse(rawData, inboundData as HttpInboundGetFingerKissReplenishVoucherListPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
