/*
 * Stateless singleton vibration message whose vibrationMessageType is DECLINED_TO_WAKE_UP, while
 * contentType and isNull come from AbstractVibrationMessageContent.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 不同意被唤醒。
 *
 * @property vibrationMessageType [VibrationMessageContent.Type.DECLINED_TO_WAKE_UP] 消息类型的值。
 */
object DeclinedToWakeUpMessageContent : AbstractVibrationMessageContent() {
    override val vibrationMessageType: VibrationMessageContent.Type
        get() = VibrationMessageContent.Type.DECLINED_TO_WAKE_UP
}
