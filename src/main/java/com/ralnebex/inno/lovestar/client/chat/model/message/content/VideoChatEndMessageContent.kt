/*
 * Content for an ended video chat that carries a duration value and always reports the VIDEO_END
 * type.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

class VideoChatEndMessageContent(val duration: Long) : NotNullMediaChatMessageContent() {

    override val videoChatMessageType: MediaChatMessageContent.Type =
        MediaChatMessageContent.Type.VIDEO_END

}
