/*
 * Maps an inbound media-chat message to its cache content record by subtype. Audio and video each
 * have start, end, canceled, rejected and no-response cases. Only the two end cases read the raw
 * content, through the dedicated end builders; the rest map to singletons without a payload.
 * Unrecognised subtypes produce NullMediaChatMessageContentCacheData, so this builder itself
 * returns no null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.mediachat

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatCanceledMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatNoResponseMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatRejectedMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.MediaChatMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.NullMediaChatMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.StartAudioChatMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.StartVideoChatMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatCanceledMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatNoResponseMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatRejectedMessageContentCacheData

object MediaChatMessageContentCacheDataBuilder {

    fun build(data: ServerChatMessageData): MediaChatMessageContentCacheData {
        // The branch depends only on contentSubType via Type.from; for example, a VIDEO_END code
        // goes to the video end builder, which then parses rawContentData for the duration.
        return when (MediaChatMessageContent.Type.from(data.contentSubType)) {
            MediaChatMessageContent.Type.AUDIO_START ->
                StartAudioChatMessageContentCacheData
            MediaChatMessageContent.Type.AUDIO_END ->
                AudioChatEndMessageContentCacheDataBuilder.build(data)
            MediaChatMessageContent.Type.AUDIO_CANCELED ->
                AudioChatCanceledMessageContentCacheData
            MediaChatMessageContent.Type.AUDIO_REJECTED ->
                AudioChatRejectedMessageContentCacheData
            MediaChatMessageContent.Type.AUDIO_NO_RESPONSE ->
                AudioChatNoResponseMessageContentCacheData
            // The video cases mirror the audio ones one to one, so adding a new subtype means
            // adding it for both media and giving it a matching cache record.
            MediaChatMessageContent.Type.VIDEO_START ->
                StartVideoChatMessageContentCacheData
            MediaChatMessageContent.Type.VIDEO_END ->
                VideoChatEndMessageContentCacheDataBuilder.build(data)
            MediaChatMessageContent.Type.VIDEO_CANCELED ->
                VideoChatCanceledMessageContentCacheData
            MediaChatMessageContent.Type.VIDEO_REJECTED ->
                VideoChatRejectedMessageContentCacheData
            MediaChatMessageContent.Type.VIDEO_NO_RESPONSE ->
                VideoChatNoResponseMessageContentCacheData
            else -> NullMediaChatMessageContentCacheData
        }
    }

}
