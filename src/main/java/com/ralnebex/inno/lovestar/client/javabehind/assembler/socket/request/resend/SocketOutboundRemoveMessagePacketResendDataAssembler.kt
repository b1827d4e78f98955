/*
 * Rebuilds cached remove-message requests into resend packets, choosing the packet kind from each
 * entry's removeType. Entries removed by the user alone become
 * SocketOutboundRemoveMessageByMyselfPacketData, and revoked ones become
 * SocketOutboundRevokeMessagePacketData. Both kinds are returned under their common abstract type
 * and wrapped with the entry's sendTimes value. Any other remove type is dropped from the result.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.resend

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.AbstractSocketOutboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRemoveMessageByMyselfPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRevokeMessagePacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingRemoveMessagePacketCacheData

object SocketOutboundRemoveMessagePacketResendDataAssembler {
    @JvmStatic
    fun assemble(
        senderUid: Long,
        roomType: RoomType,
        dataList: List<SendingRemoveMessagePacketCacheData>,
    ): List<SocketOutboundResendSocketPacketData<AbstractSocketOutboundRemoveMessagePacketData>> {
        // mapNotNull discards the null produced for unhandled remove types, so the result can be
        // shorter than the input: entries [REVOKE, other, REMOVE_BY_MYSELF] yield two packets,
        // with the revoke packet first.
        return dataList.mapNotNull { data ->
            when (data.removeType) {
                RemoveType.REMOVE_BY_MYSELF -> {
                    SocketOutboundResendSocketPacketData(
                        data.sendTimes,
                        assembleLocalRemovePacketData(
                            senderUid = senderUid,
                            roomType = roomType,
                            data = data,
                        ),
                    )
                }

                RemoveType.REVOKE -> {
                    SocketOutboundResendSocketPacketData(
                        data.sendTimes,
                        assembleGlobalRemovePacketData(
                            senderUid = senderUid,
                            roomType = roomType,
                            data = data,
                        ),
                    )
                }

                // Other remove types are not resent
                else -> null
            }
        }
    }

    /**
     * Builds the revoke packet. The arguments are positional, with cursor before uuid before
     * roomId, which differs from the order used by the by-myself packet.
     */
    private fun assembleGlobalRemovePacketData(
        senderUid: Long,
        roomType: RoomType,
        data: SendingRemoveMessagePacketCacheData,
    ): AbstractSocketOutboundRemoveMessagePacketData {
        // The nickname is read from Me when the resend is assembled, not taken from the cache
        // entry.
        return SocketOutboundRevokeMessagePacketData(
            senderUid,
            data.cursor,
            data.uuid,
            data.roomId,
            Me.get().nickname,
            roomType,
        )
    }

    /**
     * Builds the by-myself packet, which takes roomId first and carries the cached messageType
     * instead of a nickname; keep the positional order of roomId, cursor and uuid as written.
     */
    private fun assembleLocalRemovePacketData(
        senderUid: Long,
        roomType: RoomType,
        data: SendingRemoveMessagePacketCacheData,
    ): AbstractSocketOutboundRemoveMessagePacketData {
        return SocketOutboundRemoveMessageByMyselfPacketData(
            senderUid,
            data.roomId,
            data.cursor,
            data.uuid,
            roomType,
            data.messageType,
        )
    }
}
