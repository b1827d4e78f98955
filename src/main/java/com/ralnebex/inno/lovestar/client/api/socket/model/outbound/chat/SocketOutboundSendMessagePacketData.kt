/*
 * Read-only view of an outgoing message; the abstract base in this package implements it and keeps
 * reply and alternative text null or non-blank.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat

import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource

/**
 * 出站-发送消息数据包载荷
 */
interface SocketOutboundSendMessagePacketData {
    val roomId: Long
    val uuid: String
    val isDoNotCount: Boolean
    val botMessageSource: BotMessageSource?
    val replyMessageUuid: String?
    val alternativeMessage: String?
}
