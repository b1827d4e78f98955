/*
 * Stateless singleton media chat message whose videoChatMessageType is AUDIO_CANCELED, and its
 * other members come from NotNullMediaChatMessageContent.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 取消音频通话消息。
 *
 * @property videoChatMessageType [MediaChatMessageContent.Type.AUDIO_CANCELED] 消息类型的值。
 */
object AudioChatCanceledMessageContent : NotNullMediaChatMessageContent() {
    override val videoChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.AUDIO_CANCELED
}
