/*
 * Rebuilds cached clear-messages requests into resend packets:
 * SocketOutboundClearMessagesPacketDataAssembler turns each cached entry into an outbound packet,
 * which is then wrapped together with that entry's sendTimes value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.resend

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.SocketOutboundClearMessagesPacketDataAssembler
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingClearMessagesPacketCacheData

object SocketClearMessagesRequestResendDataAssembler {
    /**
     * JvmStatic exposes assemble as a static method for Java callers.
     */
    @JvmStatic
    fun assemble(
        senderUid: Long,
        roomType: RoomType,
        dataList: List<SendingClearMessagesPacketCacheData>,
    ): List<SocketOutboundResendSocketPacketData<SocketOutboundClearMessagesPacketData>> {
        // Each entry yields one packet, in input order, and every packet shares the given
        // senderUid and roomType; an empty list yields an empty list.
        return dataList.map { data ->
            SocketOutboundResendSocketPacketData(
                data.sendTimes,
                SocketOutboundClearMessagesPacketDataAssembler.assemble(
                    senderUid = senderUid,
                    roomType = roomType,
                    data = data,
                )
            )
        }
    }
}
