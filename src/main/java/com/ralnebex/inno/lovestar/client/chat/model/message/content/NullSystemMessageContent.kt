package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 系统消息：空消息实例。
 */
object NullSystemMessageContent : SystemMessageContent {

    // override
    override val isNull = true

    // override
    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.UNKNOWN

    // override
    override val contentType: MessageContent.Type
        get() = MessageContent.Type.SYSTEM
}
