/*
 * Submits a replenish request for the finger kiss calendar with the outbound data as its body,
 * then updates the locally stored day counts from the reply. After the secured HTTP call returns,
 * parse fills the inbound object from createInboundData, and process copies its count and
 * maxContinuousDays into FingerKissAgent. send serializes the outbound data and starts the
 * request, returning a cancellable handle.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.kiss

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss.HttpOutboundReplenishFingerKissPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.fingerkiss.HttpOutboundReplenishFingerKissPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.FingerKissAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundReplenishFingerKissCalendarPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.kiss.HttpInboundReplenishFingerKissCalendarPacketDataParser

@NotThreadSafe
@HttpRequest(url = "fngkss/rplnsh")
class HttpReplenishFingerKissCalendarPacket(callback: HttpCallback?,
                                            private val outboundData: HttpOutboundReplenishFingerKissPacketData)
    : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundReplenishFingerKissCalendarPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundReplenishFingerKissCalendarPacketDataParser.parse(rawData, inboundData as HttpInboundReplenishFingerKissCalendarPacketData)
    }

    /**
     * Only a reply flagged as successful changes stored state, so a failed operation leaves both
     * counts as they were. The cast is applied to the parameter rather than the field, so the
     * parameter must be the replenish calendar type or a ClassCastException is thrown.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            val inboundData = data as HttpInboundReplenishFingerKissCalendarPacketData
            FingerKissAgent.storeContinuousFingerKissDayCount(inboundData.count)
            FingerKissAgent.storeMaxContinuousFingerKissDayCount(inboundData.maxContinuousDays)
        }
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundReplenishFingerKissPacketDataSerializer.serialize(outboundData))
    }
}
