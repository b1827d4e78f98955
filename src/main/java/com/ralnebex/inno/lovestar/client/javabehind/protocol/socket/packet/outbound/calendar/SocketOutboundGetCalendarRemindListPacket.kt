/*
 * Represents a request for the calendar reminder list as an outbound socket packet, serializing
 * its data to JSON through a matching serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.calendar

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar.SocketOutboundGetCalendarRemindListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.calendar.SocketOutboundGetCalendarRemindListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The tag is a plain constant, and changing it alters nothing inside this class.
 */
@SocketOutboundPacket("CLNDR")
class SocketOutboundGetCalendarRemindListPacket(private val data: SocketOutboundGetCalendarRemindListPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * Returns the serializer's output directly and makes no checks of its own on the data.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundGetCalendarRemindListPacketDataSerializer.serialize(data)
    }
}
