package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message

/**
 * 清除消息事件
 *
 * @property roomId 房间标识
 * @property cursor 裁剪消息游标
 */
class ClearMessagesEvent(
    val roomId: Long,
    val cursor: Long
) {
}
