/*
 * Wraps the data for clearing the unread love-letter list as an outbound socket packet, and hands
 * its JSON body over to a dedicated serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.loveletter

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.loveletter.SocketOutboundClearUnreadLoveLetterListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.loveletter.SocketOutboundClearUnreadLoveLetterListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The tag is a plain string that differs from the tag of every other packet class in these files.
 */
@SocketOutboundPacket("LVLTTRUNRDLSTCLR")
class SocketOutboundClearUnreadLoveLetterListPacket(
    private val data: SocketOutboundClearUnreadLoveLetterListPacketData
) : AbstractSocketOutboundPacket() {
    /**
     * Calls the serializer each time with the data fixed at construction, so the packet keeps no
     * JSON of its own.
     */
    override fun getSerializedData(): JsonObject =
        SocketOutboundClearUnreadLoveLetterListPacketDataSerializer.serialize(data)
}
