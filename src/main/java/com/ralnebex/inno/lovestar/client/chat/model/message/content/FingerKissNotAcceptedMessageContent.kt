package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * “指尖吻失败（未同意）”消息。
 *
 * @property isNull [Boolean] `false`。
 * @property contentType [MessageContent.Type.FINGER_KISS] 消息类型。
 * @property fingerKissMessageType [FingerKissMessageContent.Type.FINGER_KISS_NOT_ACCEPTED] 消息类型的值。
 */
object FingerKissNotAcceptedMessageContent : AbstractFingerKissMessageContent() {
    /**
     * Type value 4; from(4) returns FINGER_KISS_NOT_ACCEPTED, which this object reports.
     */
    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() = FingerKissMessageContent.Type.FINGER_KISS_NOT_ACCEPTED
}
