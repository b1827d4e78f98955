package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.data.HmRevokeMessageData

class HmMessagesRemovedConvoData(
    val roomType: RoomType,
    val roomId: Long,
    val removeCursors: Set<Long>,
    val revokeDataSet: Set<HmRevokeMessageData>,
) {
    /** The revoke with the largest cursor, or null when nothing was revoked. */
    val lastRevokedMessageData: HmRevokeMessageData?
        get() = revokeDataSet.maxByOrNull { it.cursor }
}
