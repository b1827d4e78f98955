/*
 * Turns cached ignore-unread-messages requests into resend packets:
 * SocketOutboundIgnoreUnreadMessagesPacketDataAssembler builds each packet, which is then paired
 * with that entry's sendTimes value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.resend

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundIgnoreUnreadMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.SocketOutboundIgnoreUnreadMessagesPacketDataAssembler
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingIgnoreUnreadMessagesPacketCacheData

object SocketIgnoreUnreadMessagesRequestResendDataAssembler {
    /**
     * Static for Java callers; the caller supplies one senderUid and one roomType for the whole
     * batch.
     */
    @JvmStatic
    fun assemble(
        senderUid: Long,
        roomType: RoomType,
        dataList: List<SendingIgnoreUnreadMessagesPacketCacheData>,
    ): List<SocketOutboundResendSocketPacketData<SocketOutboundIgnoreUnreadMessagesPacketData>> {
        // map keeps size and order, so the third input entry becomes the third packet; no entry is
        // filtered out.
        return dataList.map { data ->
            SocketOutboundResendSocketPacketData(
                data.sendTimes,
                SocketOutboundIgnoreUnreadMessagesPacketDataAssembler.assemble(
                    senderUid = senderUid,
                    roomType = roomType,
                    data = data,
                )
            )
        }
    }
}
