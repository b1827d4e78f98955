/*
 * Requests the mission list from "mssn/gtlst" with a serialized outbound query and parses the JSON
 * reply into a typed mission-list object. createInboundData, getInboundData and parse all work on
 * the same inboundData field, and each casts it to HttpInboundGetMissionListPacketData. The type
 * created in createInboundData therefore has to stay in step with the other two.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.mission

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundGetMissionListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.mission.HttpOutboundGetMissionListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.mission.HttpInboundGetMissionListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.mission.HttpInboundGetMissionListPacketDataParser

@HttpRequest(url = "mssn/gtlst")
@NotThreadSafe
class GetMissionListPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetMissionListPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetMissionListPacketData()
    }

    /**
     * Narrows the inherited getter's return type so callers get the mission-list data without
     * their own cast; it throws ClassCastException if inboundData holds any other type.
     */
    override fun getInboundData(): HttpInboundGetMissionListPacketData {
        return inboundData as HttpInboundGetMissionListPacketData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The parser fills the object already in inboundData; malformed JSON surfaces as
        // JsonException.
        HttpInboundGetMissionListPacketDataParser.parse(rawData, inboundData as HttpInboundGetMissionListPacketData)
    }

    fun send(): CancellableFuture {
        // The query is serialized at send time, from the outbound data given to the constructor.
        return super.sendRequest(HttpOutboundGetMissionListPacketDataSerializer.serialize(outboundData))
    }
}
