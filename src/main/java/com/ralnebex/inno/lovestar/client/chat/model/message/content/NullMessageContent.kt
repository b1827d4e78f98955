package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 空消息实例。
 */
object NullMessageContent : MessageContent {

    // override
    override val isNull = true

    // override
    override val contentType: MessageContent.Type
        get() = MessageContent.Type.UNKNOWN
}
