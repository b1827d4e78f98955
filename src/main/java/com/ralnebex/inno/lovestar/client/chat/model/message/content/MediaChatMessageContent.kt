/*
 * Audio and video call events, decoded by Type.from: audio codes run 201–205 and video codes run
 * 206–210.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 音视频聊天消息。
 */
interface MediaChatMessageContent : MessageContent {

    val videoChatMessageType: Type

    enum class Type(val value: Int) {
        UNKNOWN(-1),
        //语音
        AUDIO_START(201),
        AUDIO_END(202),
        AUDIO_CANCELED(203),
        AUDIO_REJECTED(204),
        AUDIO_NO_RESPONSE(205),
        //视频
        VIDEO_START(206),
        VIDEO_END(207),
        VIDEO_CANCELED(208),
        VIDEO_REJECTED(209),
        VIDEO_NO_RESPONSE(210);

        companion object {
            /**
             * Any code outside these values, such as 200 or 211, resolves to UNKNOWN (-1) instead
             * of throwing.
             */
            fun from(value: Int): Type {
                return values().firstOrNull { it.value == value } ?: UNKNOWN
            }
        }
    }
}
