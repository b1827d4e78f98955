/*
 * Builds the outbound clear-messages packet by joining the sender uid and room type the caller
 * passes with the room id and cursor taken from a cached sending record. No other source is read
 * and no state is kept.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingClearMessagesPacketCacheData

object SocketOutboundClearMessagesPacketDataAssembler {
    fun assemble(
        senderUid: Long,
        roomType: RoomType,
        data: SendingClearMessagesPacketCacheData
    ): SocketOutboundClearMessagesPacketData {
        return SocketOutboundClearMessagesPacketData(
            senderUid,
            roomType,
            data.roomId,
            data.cursor
        )
    }
}
