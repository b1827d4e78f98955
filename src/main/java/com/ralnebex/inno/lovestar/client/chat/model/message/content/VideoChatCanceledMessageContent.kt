/*
 * A singleton content with no payload that always reports the VIDEO_CANCELED media chat type.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

object VideoChatCanceledMessageContent : NotNullMediaChatMessageContent() {

    override val videoChatMessageType: MediaChatMessageContent.Type =
        MediaChatMessageContent.Type.VIDEO_CANCELED

}
