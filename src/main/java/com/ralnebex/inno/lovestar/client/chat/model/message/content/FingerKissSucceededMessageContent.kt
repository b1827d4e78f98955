package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 指间一吻成功的消息
 */
class FingerKissSucceededMessageContent(
    val duration: Int,
    val rank: Int,
    val abovePercentage: Int
) : AbstractFingerKissMessageContent() {

    // override
    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() = FingerKissMessageContent.Type.FINGER_KISS_SUCCEEDED
}
