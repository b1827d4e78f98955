/*
 * Fetches records with a secured HTTP request that has no body, and parses the reply into
 * HttpInboundGetBuyMembershipRecordData. createInboundData sets that model on inboundData and
 * parse fills it from the raw text, so both overrides must name the same type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment.HttpInboundGetBuyMembershipRecordData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.payment.HttpInboundGetBuyMembershipRecordDataParser

/**
 * 获取购买会员的记录
 */
@HttpRequest(url = "mmbrsp/hr")
@NotThreadSafe
internal class HttpGetBuyMembershipRecordPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // Each call sets a new, empty model.
        this.inboundData = HttpInboundGetBuyMembershipRecordData()
    }

    override fun parse(rawData: String) {
        // The cast throws unless inboundData holds the model type created in createInboundData.
        HttpInboundGetBuyMembershipRecordDataParser.parse(
            rawData,
            inboundData as HttpInboundGetBuyMembershipRecordData
        )
    }

    /**
     * No payload is passed, so the request carries nothing built by this class.
     */
    fun send(): CancellableFuture =
        sendRequest()

}
