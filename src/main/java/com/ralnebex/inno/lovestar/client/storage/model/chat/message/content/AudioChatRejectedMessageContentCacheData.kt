/*
 * Stateless singleton media chat content that reports AUDIO_REJECTED. Its isNull comes from
 * NotNullMediaChatMessageContentCacheData, and it holds no data.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent

object AudioChatRejectedMessageContentCacheData : NotNullMediaChatMessageContentCacheData() {

    override val mediaChatMessageType: MediaChatMessageContent.Type
        get() = MediaChatMessageContent.Type.AUDIO_REJECTED

}
