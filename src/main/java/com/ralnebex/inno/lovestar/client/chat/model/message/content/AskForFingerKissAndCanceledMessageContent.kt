package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * “发起指尖吻，然后取消了”消息。
 *
 * @property isNull [Boolean] `false`。
 * @property contentType [MessageContent.Type.FINGER_KISS] 消息类型。
 * @property fingerKissMessageType [FingerKissMessageContent.Type.ASK_FOR_FINGER_KISS_AND_CANCELED] 消息类型的值。
 */
object AskForFingerKissAndCanceledMessageContent : AbstractFingerKissMessageContent() {
    /**
     * Its Type has value 1, which Type.from maps back to ASK_FOR_FINGER_KISS_AND_CANCELED.
     */
    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() = FingerKissMessageContent.Type.ASK_FOR_FINGER_KISS_AND_CANCELED
}
