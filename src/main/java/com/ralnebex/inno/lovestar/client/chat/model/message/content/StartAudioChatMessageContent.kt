package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 音频聊天开始消息
 */
object StartAudioChatMessageContent : NotNullMediaChatMessageContent() {

    // override
    override val videoChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.AUDIO_START
}
