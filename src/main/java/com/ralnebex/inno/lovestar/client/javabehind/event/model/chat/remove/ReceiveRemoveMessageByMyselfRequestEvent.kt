/*
 * Request event for a message the current user removed; it passes room, uuid and cursor straight
 * to the base and reports REMOVE_BY_MYSELF.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove

import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType

/**
 * 接收到自己删除消息的事件
 */
class ReceiveRemoveMessageByMyselfRequestEvent(
    roomId: Long,
    messageUuid: String,
    messageCursor: Long
) : AbstractReceiveRemoveMessageRequestEvent(roomId, messageUuid, messageCursor) {
    override fun getRemoveType(): RemoveType {
        return RemoveType.REMOVE_BY_MYSELF
    }
}
