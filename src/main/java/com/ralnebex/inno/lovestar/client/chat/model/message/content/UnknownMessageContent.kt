package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 未知类型消息，不支持的消息。
 */
class UnknownMessageContent(val rawContent: String) : AbstractMessageContent() {

    // override
    override val contentType: MessageContent.Type
        get() = MessageContent.Type.UNKNOWN
}
