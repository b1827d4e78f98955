/*
 * Contract for cached media chat contents. They are Nullable, so an absent content can be
 * represented by an object, and each reports a MediaChatMessageContent.Type subtype.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.client.common.base.model.Nullable
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent

interface MediaChatMessageContentCacheData : Nullable {

    /**
     * Subtype of message content.
     */
    val mediaChatMessageType: MediaChatMessageContent.Type
}
