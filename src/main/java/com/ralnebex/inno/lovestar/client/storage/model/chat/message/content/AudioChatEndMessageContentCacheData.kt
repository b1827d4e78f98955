/*
 * Media chat content of type AUDIO_END that carries a Long duration, stored unchanged. Because it
 * is a class rather than an object, each instance keeps its own value.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent

class AudioChatEndMessageContentCacheData(
    val duration: Long
) : NotNullMediaChatMessageContentCacheData() {

    override val mediaChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.AUDIO_END

}
