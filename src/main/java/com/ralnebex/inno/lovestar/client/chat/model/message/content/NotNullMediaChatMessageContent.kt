package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 音视频聊天消息：不为空。
 */
abstract class NotNullMediaChatMessageContent : AbstractMediaChatMessageContent() {

    // override
    final override val isNull = false
}
