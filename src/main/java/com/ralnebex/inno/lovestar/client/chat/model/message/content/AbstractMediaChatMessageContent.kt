package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 音视频消息。
 *
 * @property contentType [MessageContent.Type.MEDIA_CHAT] 消息类型。
 * @property [isNull] [Boolean] 是否为空。
 * @property videoChatMessageType [MediaChatMessageContent.Type] 消息类型的值。
 */
abstract class AbstractMediaChatMessageContent : MediaChatMessageContent {
    /**
     * Final; isNull is not fixed here, unlike the other abstract content bases.
     */
    final override val contentType: MessageContent.Type
        get() = MessageContent.Type.MEDIA_CHAT
}
