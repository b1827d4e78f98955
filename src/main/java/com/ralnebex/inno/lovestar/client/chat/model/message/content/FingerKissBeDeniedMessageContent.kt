package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 指尖吻被拒绝消息。
 *
 * @property contentType [MessageContent.Type.FINGER_KISS] 消息类型。
 * @property isNull [Boolean] `false`。
 * @property fingerKissMessageType [FingerKissMessageContent.Type.FINGER_KISS_BE_DENIED] 消息类型的值。
 */
object FingerKissBeDeniedMessageContent : AbstractFingerKissMessageContent() {
    /**
     * Type value 3; isNull and contentType come fixed from AbstractFingerKissMessageContent.
     */
    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() = FingerKissMessageContent.Type.FINGER_KISS_BE_DENIED
}
