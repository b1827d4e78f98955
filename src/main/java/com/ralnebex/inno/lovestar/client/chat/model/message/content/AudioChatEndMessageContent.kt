package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 结束音频通话消息。
 *
 * @property duration [Long] 通话时长。
 * @property videoChatMessageType [MediaChatMessageContent.Type.AUDIO_END] 消息类型的值。
 */
class AudioChatEndMessageContent(val duration: Long) : NotNullMediaChatMessageContent() {
    /**
     * A class, not an object, because each end message carries its own duration.
     */
    override val videoChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.AUDIO_END
}
