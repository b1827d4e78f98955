/*
 * Outbound packet data for revoking a message: it fills the same base fields as the
 * remove-by-myself packet, plus the sender's nickname instead of a content type.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType

/**
 * 撤回消息包数据类
 *
 * @property senderNickname 发送者昵称
 */
class SocketOutboundRevokeMessagePacketData(
    senderUid: Long,
    cursor: Long,
    uuid: String,
    roomId: Long,
    val senderNickname: String,
    override val roomType: RoomType
) : AbstractSocketOutboundRemoveMessagePacketData(
    senderUid = senderUid,
    roomId = roomId,
    messageCursor = cursor,
    messageUuid = uuid
) {

    /**
     * Constant, unlike roomType, which the caller supplies.
     */
    override val removeType: RemoveType = RemoveType.REVOKE
}
