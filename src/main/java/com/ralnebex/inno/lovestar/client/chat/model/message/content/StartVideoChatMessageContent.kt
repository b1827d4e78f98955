package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 视频聊天开始消息
 */
object StartVideoChatMessageContent : NotNullMediaChatMessageContent() {

    // override
    override val videoChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.VIDEO_START
}
