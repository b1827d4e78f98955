/*
 * Media chat content for a finished video chat; it is a class, not an object, because each
 * instance holds its own duration.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent

class VideoChatEndMessageContentCacheData(
    val duration: Long
) : NotNullMediaChatMessageContentCacheData() {
    override val mediaChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.VIDEO_END
}
