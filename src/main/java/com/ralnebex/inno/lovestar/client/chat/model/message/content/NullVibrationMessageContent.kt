package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 震动消息：空消息实例。
 */
object NullVibrationMessageContent : VibrationMessageContent {

    // override
    override val isNull = true

    // override
    override val vibrationMessageType: VibrationMessageContent.Type
        get() = VibrationMessageContent.Type.UNKNOWN

    // override
    override val contentType: MessageContent.Type
        get() = MessageContent.Type.VIBRATION
}
