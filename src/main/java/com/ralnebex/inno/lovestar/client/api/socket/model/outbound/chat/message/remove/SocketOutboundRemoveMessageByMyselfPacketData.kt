/*
 * Outbound packet data for removing one's own message: the constructor maps cursor and uuid onto
 * the base fields messageCursor and messageUuid, and adds the message's content type.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType

/**
 * 自己移除消息包数据类
 *
 * @property messageType 移除消息类型
 */
class SocketOutboundRemoveMessageByMyselfPacketData(
    senderUid: Long,
    roomId: Long,
    cursor: Long,
    uuid: String,
    override val roomType: RoomType,
    val messageType: MessageContent.Type
) : AbstractSocketOutboundRemoveMessagePacketData(
    senderUid = senderUid,
    roomId = roomId,
    messageCursor = cursor,
    messageUuid = uuid
) {

    /**
     * Fixed per class, so the kind of removal is set by which subclass gets built.
     */
    override val removeType: RemoveType = RemoveType.REMOVE_BY_MYSELF
}
