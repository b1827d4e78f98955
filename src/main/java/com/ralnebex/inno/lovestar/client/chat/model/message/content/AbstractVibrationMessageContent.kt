package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * @property contentType [MessageContent.Type.VIBRATION] 消息类型。
 * @property [isNull] [Boolean] 是否为空。
 * @property vibrationMessageType [VibrationMessageContent.Type] 消息类型的值。
 */
abstract class AbstractVibrationMessageContent : VibrationMessageContent {
    /**
     * Final; vibration subtypes, request ones included, differ only by type and their own fields.
     */
    final override val contentType: MessageContent.Type
        get() = MessageContent.Type.VIBRATION
    final override val isNull: Boolean
        get() = false
}
