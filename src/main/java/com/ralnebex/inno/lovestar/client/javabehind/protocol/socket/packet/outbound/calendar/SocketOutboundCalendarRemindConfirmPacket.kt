/*
 * Wraps the data confirming a calendar reminder in an outbound socket packet and serializes it to
 * JSON on demand.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.calendar

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar.SocketOutboundCalendarRemindConfirmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.calendar.SocketOutboundCalendarRemindConfirmPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The annotation string is a constant tag for this class and is never read inside it.
 */
@SocketOutboundPacket("CLNDRCNFRM")
class SocketOutboundCalendarRemindConfirmPacket(private val data: SocketOutboundCalendarRemindConfirmPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * The data reference is fixed at construction, so the JSON reflects whatever state that object
     * holds at the moment this runs.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundCalendarRemindConfirmPacketDataSerializer.serialize(data)
    }
}
