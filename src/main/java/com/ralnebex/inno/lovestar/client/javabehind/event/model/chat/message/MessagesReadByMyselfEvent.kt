package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message

/**
 * 自己阅读消息事件
 *
 * @property roomId 房间标识
 * @property cursor 消息游标
 */
class MessagesReadByMyselfEvent(
    val roomId: Long,
    val cursor: Long
) {
}
