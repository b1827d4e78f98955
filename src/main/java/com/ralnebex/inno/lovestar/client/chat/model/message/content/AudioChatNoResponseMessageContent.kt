/*
 * Stateless singleton media chat message whose videoChatMessageType is AUDIO_NO_RESPONSE, and its
 * other members come from NotNullMediaChatMessageContent.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 接收音频通话无响应消息。
 *
 * @property videoChatMessageType [MediaChatMessageContent.Type.AUDIO_NO_RESPONSE] 消息类型的值。
 */
object AudioChatNoResponseMessageContent : NotNullMediaChatMessageContent() {
    override val videoChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.AUDIO_NO_RESPONSE
}
