package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * @property contentType [MessageContent.Type.SYSTEM] 消息类型。
 * @property [isNull] [Boolean] 是否为空。
 */
abstract class AbstractSystemMessageContent : SystemMessageContent {
    /**
     * Not final, unlike the other bases, so subclasses may override both values.
     */
    override val contentType: MessageContent.Type
        get() = MessageContent.Type.SYSTEM
    override val isNull: Boolean
        get() = false
}
