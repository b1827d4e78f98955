/*
 * Outbound socket packet that queries the count of consecutive finger kiss days. It holds the
 * query data given at construction and, for the command in its annotation, builds the JSON body by
 * passing that data to the matching serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundGetContinuousFingerKissDayCountPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss.SocketOutboundGetContinuousFingerKissDayCountPacketDataSerializer

/**
 * Asks for the count of days in a row with a finger kiss.
 */
@SocketOutboundPacket("FNGRKSSDYS")
class SocketOutboundGetContinuousFingerKissDayCountPacket(private val data: SocketOutboundGetContinuousFingerKissDayCountPacketData) : AbstractSocketOutboundPacket() {
    /**
     * The held data is serialized again on every call, and nothing is stored between calls.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundGetContinuousFingerKissDayCountPacketDataSerializer.serialize(data)
}
