package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat

/**
 * 消息发送失败事件
 */
class MessageDroppedEvent(val roomId: Long, val uuid: String)
