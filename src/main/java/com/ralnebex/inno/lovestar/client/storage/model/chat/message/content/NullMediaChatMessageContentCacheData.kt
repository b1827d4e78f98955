/*
 * Single shared object for absent media chat content: isNull reports true and the media type falls
 * back to UNKNOWN, so callers can check isNull instead of handling Kotlin null.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent

object NullMediaChatMessageContentCacheData : MediaChatMessageContentCacheData {
    override val isNull: Boolean = true

    override val mediaChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.UNKNOWN
}
