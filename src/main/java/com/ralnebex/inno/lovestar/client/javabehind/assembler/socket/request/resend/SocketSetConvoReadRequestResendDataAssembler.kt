/*
 * Turns cached set-conversation-read requests into resend packets:
 * SocketOutboundSetConvoReadPacketDataAssembler builds each one, and it is wrapped with the
 * entry's sendTimes value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.resend

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetConvoReadPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.SocketOutboundSetConvoReadPacketDataAssembler
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetConvoReadPacketCacheData

object SocketSetConvoReadRequestResendDataAssembler {
    /**
     * Static so that Java code can call it directly on the object.
     */
    @JvmStatic
    fun assemble(
        senderUid: Long,
        roomType: RoomType,
        dataList: List<SendingSetConvoReadPacketCacheData>,
    ): List<SocketOutboundResendSocketPacketData<SocketOutboundSetConvoReadPacketData>> {
        // Each entry yields exactly one packet, in input order, and all packets share the given
        // senderUid and roomType; an empty list returns an empty list.
        return dataList.map { data ->
            SocketOutboundResendSocketPacketData(
                data.sendTimes,
                SocketOutboundSetConvoReadPacketDataAssembler.assemble(
                    senderUid = senderUid,
                    roomType = roomType,
                    data = data,
                )
            )
        }
    }
}
