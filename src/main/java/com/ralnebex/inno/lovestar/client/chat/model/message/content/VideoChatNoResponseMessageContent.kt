/*
 * A stateless singleton content, shared by every use, that always reports the VIDEO_NO_RESPONSE
 * media chat type.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

object VideoChatNoResponseMessageContent : NotNullMediaChatMessageContent() {

    override val videoChatMessageType: MediaChatMessageContent.Type =
        MediaChatMessageContent.Type.VIDEO_NO_RESPONSE

}
