package com.ralnebex.inno.lovestar.client.core.model.chat.video.sticker

/**
 * 视频聊天贴纸模型.
 */
abstract class AbstractVideoChatSticker(
        val id: Long,
        val url: String,
        val thumbnailUrl: String,
        val isMembershipRequired: Boolean
)
