package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message

/**
 * 被服务端接收的消息事件
 *
 * @property roomId 房间标识
 * @property uuid 消息唯一标识
 * @property cursor 消息游标
 * @property timestamp 服务端时间戳
 */
class MessageServerReceivedEvent(
    val roomId: Long,
    val uuid: String,
    val cursor: Long,
    val timestamp: Long
) {
}
