/*
 * Builds the outbound set-message-read packet from the sender uid and room type the caller passes.
 * The record's room id, uuid, cursor, message sender id and message type follow in that order.
 * Nothing is computed or stored, and reordering these arguments would change which packet field
 * receives which value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetMessageReadPacketCacheData

import kotlin.jvm.JvmStatic

object SocketOutboundSetMessageReadPacketDataAssembler {

    @JvmStatic
    fun assemble(
        senderUid: Long,
        roomType: RoomType,
        data: SendingSetMessageReadPacketCacheData
    ): SocketOutboundSetMessageReadPacketData {
        return SocketOutboundSetMessageReadPacketData(
            senderUid,
            roomType,
            data.roomId,
            data.uuid,
            data.cursor,
            data.messageSenderId,
            data.messageType
        )
    }
}
