/*
 * Rebuilds cached set-message-read requests as resend packets:
 * SocketOutboundSetMessageReadPacketDataAssembler builds each packet, and it is paired with the
 * entry's sendTimes value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.resend

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.SocketOutboundSetMessageReadPacketDataAssembler
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetMessageReadPacketCacheData

object SocketSetMessageReadRequestResendDataAssembler {
    /**
     * Exposed as a static method so that Java callers need no INSTANCE reference.
     */
    @JvmStatic
    fun assemble(
        senderUid: Long,
        roomType: RoomType,
        dataList: List<SendingSetMessageReadPacketCacheData>,
    ): List<SocketOutboundResendSocketPacketData<SocketOutboundSetMessageReadPacketData>> {
        // No filtering happens here, so the output size equals the input size and the order
        // follows the cache list; senderUid and roomType apply to every entry.
        return dataList.map { data ->
            SocketOutboundResendSocketPacketData(
                data.sendTimes,
                SocketOutboundSetMessageReadPacketDataAssembler.assemble(
                    senderUid = senderUid,
                    roomType = roomType,
                    data = data,
                )
            )
        }
    }
}
