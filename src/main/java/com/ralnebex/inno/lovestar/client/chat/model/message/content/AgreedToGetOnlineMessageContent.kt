/*
 * Stateless singleton vibration message whose vibrationMessageType is AGREED_TO_GET_ONLINE, while
 * contentType and isNull come from AbstractVibrationMessageContent.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 已同意上线。
 *
 * @property vibrationMessageType [VibrationMessageContent.Type.AGREED_TO_GET_ONLINE] 消息类型的值。
 */
object AgreedToGetOnlineMessageContent : AbstractVibrationMessageContent() {
    override val vibrationMessageType: VibrationMessageContent.Type
        get() = VibrationMessageContent.Type.AGREED_TO_GET_ONLINE
}
