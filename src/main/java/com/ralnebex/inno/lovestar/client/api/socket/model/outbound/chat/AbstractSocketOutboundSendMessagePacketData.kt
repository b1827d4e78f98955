/*
 * Base for send-message payloads; it implements the interface from constructor values and turns
 * blank reply and alternative strings into null, so readers see either null or non-blank text.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource

/**
 * 出站-发送消息数据包载荷
 */
abstract class AbstractSocketOutboundSendMessagePacketData(
    senderUid: Long,
    override val roomId: Long,
    override val uuid: String,
    override val isDoNotCount: Boolean,
    inputReplyMessageUuid: String?,
    inputAlternativeMessage: String?,
    override val botMessageSource: BotMessageSource?,
) : SocketOutboundPacketData(senderUid), SocketOutboundSendMessagePacketData {

    /**
     * A null, empty or all-whitespace input such as "  " becomes null, while "hi" is kept as is;
     * replyMessageUuid below follows the same rule.
     */
    override val alternativeMessage: String? = if (inputAlternativeMessage?.isBlank() == false)
        inputAlternativeMessage
    else
        null

    override val replyMessageUuid: String? = if (inputReplyMessageUuid?.isBlank() == false)
        inputReplyMessageUuid
    else
        null
}
