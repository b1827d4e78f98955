/*
 * Stateless singleton vibration message whose vibrationMessageType is DECLINED_TO_GET_ONLINE,
 * while contentType and isNull come from AbstractVibrationMessageContent.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 不同意上线。
 *
 * @property vibrationMessageType [VibrationMessageContent.Type.DECLINED_TO_GET_ONLINE] 消息类型的值。
 */
object DeclinedToGetOnlineMessageContent : AbstractVibrationMessageContent() {
    override val vibrationMessageType: VibrationMessageContent.Type
        get() = VibrationMessageContent.Type.DECLINED_TO_GET_ONLINE
}
