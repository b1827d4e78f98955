/*
 * A stateless singleton content whose only behaviour is reporting the VIDEO_REJECTED media chat
 * type.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

object VideoChatRejectedMessageContent : NotNullMediaChatMessageContent() {

    override val videoChatMessageType: MediaChatMessageContent.Type =
        MediaChatMessageContent.Type.VIDEO_REJECTED

}
