/*
 * Maps an inbound media-chat message to content by its sub type, covering audio and video call
 * events in parallel. Eight of the ten recognised sub types become payload-free singletons. Only
 * the two end events read the message body, through the end-content assemblers in this package. A
 * sub type outside the list yields NullMediaChatMessageContent rather than an exception.
 * MessageContentAssembler routes MEDIA_CHAT messages here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.mediachat

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AudioChatCanceledMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AudioChatNoResponseMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AudioChatRejectedMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.AUDIO_CANCELED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.AUDIO_END
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.AUDIO_NO_RESPONSE
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.AUDIO_REJECTED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.AUDIO_START
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.VIDEO_CANCELED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.VIDEO_END
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.VIDEO_NO_RESPONSE
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.VIDEO_REJECTED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type.VIDEO_START
import com.ralnebex.inno.lovestar.client.chat.model.message.content.NullMediaChatMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.StartAudioChatMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.StartVideoChatMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VideoChatCanceledMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VideoChatNoResponseMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VideoChatRejectedMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

internal object MediaChatMessageContentAssembler {

    fun assemble(data: ServerChatMessageData): MediaChatMessageContent {
        // Audio and video sub types are listed separately even where the outcome is the same kind
        // of event. Adding a new call outcome therefore means adding one branch for each medium.
        return when (MediaChatMessageContent.Type.from(data.contentSubType)) {
            AUDIO_START -> StartAudioChatMessageContent
            AUDIO_CANCELED -> AudioChatCanceledMessageContent
            AUDIO_REJECTED -> AudioChatRejectedMessageContent
            AUDIO_NO_RESPONSE -> AudioChatNoResponseMessageContent
            // AUDIO_END is one of only two branches that parse `rawContentData`. It is the one
            // that passes the call length along.
            AUDIO_END -> AudioChatEndMessageContentAssembler.assemble(data)
            VIDEO_START -> StartVideoChatMessageContent
            // VIDEO_END mirrors AUDIO_END, but it goes through the video assembler and its own
            // serializer.
            VIDEO_END -> VideoChatEndMessageContentAssembler.assemble(data)
            VIDEO_CANCELED -> VideoChatCanceledMessageContent
            VIDEO_REJECTED -> VideoChatRejectedMessageContent
            VIDEO_NO_RESPONSE -> VideoChatNoResponseMessageContent
            else -> NullMediaChatMessageContent
        }
    }

}
