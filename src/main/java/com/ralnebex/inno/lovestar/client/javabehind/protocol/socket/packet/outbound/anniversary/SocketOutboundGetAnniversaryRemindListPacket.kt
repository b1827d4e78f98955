/*
 * Packages a request for the anniversary reminder list as an outbound socket packet whose JSON
 * body comes from a dedicated serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.anniversary

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary.SocketOutboundGetAnniversaryRemindListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.anniversary.SocketOutboundGetAnniversaryRemindListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * Its tag string differs from the one on the anniversary confirm packet, even though both classes
 * share this package.
 */
@SocketOutboundPacket("ANNVRSRS")
class SocketOutboundGetAnniversaryRemindListPacket(private val data: SocketOutboundGetAnniversaryRemindListPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * Nothing is cached here, so every call runs the serializer again on the same data object.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundGetAnniversaryRemindListPacketDataSerializer.serialize(data)
    }
}
