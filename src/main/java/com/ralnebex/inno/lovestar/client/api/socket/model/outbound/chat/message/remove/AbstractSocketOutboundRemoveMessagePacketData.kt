package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType

/**
 * 请求
 * 移除信息包数据类
 *
 * @property roomId 房间 id
 * @property messageCursor 消息游标
 * @property messageUuid 消息 uuid
 */
abstract class AbstractSocketOutboundRemoveMessagePacketData protected constructor(
    senderUid: Long,
    val messageCursor: Long,
    val messageUuid: String,
    val roomId: Long
) : SocketOutboundPacketData(senderUid) {

    /** 移除类型 */
    abstract val removeType: RemoveType

    /** 房间类型 */
    abstract val roomType: RoomType
}
