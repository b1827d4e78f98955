/*
 * Stateless singleton media chat message whose videoChatMessageType is AUDIO_REJECTED, and its
 * other members come from NotNullMediaChatMessageContent.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 拒绝音频通话消息。
 *
 * @property videoChatMessageType [MediaChatMessageContent.Type.AUDIO_REJECTED] 消息类型的值。
 */
object AudioChatRejectedMessageContent : NotNullMediaChatMessageContent() {
    override val videoChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.AUDIO_REJECTED
}
