/*
 * Field-less singleton for media chat content recording a rejected video chat, reported as type
 * VIDEO_REJECTED and always non-null.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent

object VideoChatRejectedMessageContentCacheData : NotNullMediaChatMessageContentCacheData() {
    override val mediaChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.VIDEO_REJECTED
}
