package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * @property contentType [MessageContent.Type.FINGER_KISS] 消息类型。
 * @property isNull [Boolean] 是否为空。
 * @property fingerKissMessageType [FingerKissMessageContent.Type] 消息类型的值。
 */
abstract class AbstractFingerKissMessageContent : FingerKissMessageContent {
    /**
     * Final, so every finger kiss subtype reports FINGER_KISS and is never null.
     */
    final override val contentType: MessageContent.Type
        get() = MessageContent.Type.FINGER_KISS
    final override val isNull: Boolean
        get() = false
}
