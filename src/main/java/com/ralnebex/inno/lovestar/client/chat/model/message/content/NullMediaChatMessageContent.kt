package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 音视频聊天消息：空消息实例。
 */
object NullMediaChatMessageContent : AbstractMediaChatMessageContent() {

    // override
    override val isNull = true

    // override
    override val videoChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.UNKNOWN
}
