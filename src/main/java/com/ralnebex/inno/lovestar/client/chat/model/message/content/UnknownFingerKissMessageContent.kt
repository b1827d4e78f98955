package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 未知的指间一吻
 */
object UnknownFingerKissMessageContent : AbstractFingerKissMessageContent() {

    // override
    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() = FingerKissMessageContent.Type.UNKNOWN
}
