/*
 * Carries the data for confirming an anniversary reminder as an outbound socket packet, and turns
 * that data into JSON only when asked.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.anniversary

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary.SocketOutboundAnniversaryRemindConfirmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.anniversary.SocketOutboundAnniversaryRemindConfirmPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The annotation tags the class with a fixed string, and nothing inside this class reads that
 * string.
 */
@SocketOutboundPacket("ANNVRSRSCNFRM")
class SocketOutboundAnniversaryRemindConfirmPacket(private val data: SocketOutboundAnniversaryRemindConfirmPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * Hands the stored data to its serializer and returns that JsonObject unchanged, adding no
     * fields of its own.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundAnniversaryRemindConfirmPacketDataSerializer.serialize(data)
    }
}
