package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message

/**
 * 被自己删除的消息事件
 *
 * @property roomId 房间标识
 * @property uuid 消息唯一标识
 */
class MessageRemovedByMyselfEvent(
    val roomId: Long,
    val uuid: String
) {
}
