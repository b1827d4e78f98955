package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 建立连接但未成功消息。
 *
 * @property contentType [MessageContent.Type.FINGER_KISS] 消息类型。
 * @property isNull [Boolean] `false`。
 * @property fingerKissMessageType [FingerKissMessageContent.Type.CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED] 消息类型的值。
 */
object FingerKissConnectionEstablishedButNotSucceededMessageContent : AbstractFingerKissMessageContent() {
    /**
     * Type value 5; Type.from matches by value, so declaration order and ordinal do not matter.
     */
    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() = FingerKissMessageContent.Type.CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED
}
