/*
 * Builds the outbound set-conversation-read packet by copying the room id, cursor and uuid of a
 * cached sending record after the sender uid and room type the caller passes. Because the record's
 * uuid is reused, no new one is generated here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetConvoReadPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetConvoReadPacketCacheData

import kotlin.jvm.JvmStatic

object SocketOutboundSetConvoReadPacketDataAssembler {

    @JvmStatic
    fun assemble(
        senderUid: Long,
        roomType: RoomType,
        data: SendingSetConvoReadPacketCacheData
    ): SocketOutboundSetConvoReadPacketData {
        return SocketOutboundSetConvoReadPacketData(
            senderUid,
            roomType,
            data.roomId,
            data.cursor,
            data.uuid
        )
    }
}
