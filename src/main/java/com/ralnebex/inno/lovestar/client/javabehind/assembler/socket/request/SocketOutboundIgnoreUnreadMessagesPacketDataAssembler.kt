/*
 * Builds the outbound ignore-unread-messages packet from the sender uid and room type the caller
 * passes plus the room id and cursor held in a cached sending record. Fields are copied in that
 * order and no state is kept.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundIgnoreUnreadMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingIgnoreUnreadMessagesPacketCacheData

object SocketOutboundIgnoreUnreadMessagesPacketDataAssembler {
    fun assemble(
        senderUid: Long,
        roomType: RoomType,
        data: SendingIgnoreUnreadMessagesPacketCacheData
    ): SocketOutboundIgnoreUnreadMessagesPacketData {
        return SocketOutboundIgnoreUnreadMessagesPacketData(
            senderUid,
            roomType,
            data.roomId,
            data.cursor
        )
    }
}
