package com.ralnebex.inno.lovestar.client.core.model.chat.video.sticker

/**
 * 用户自己视频聊天贴纸模型.
 */
class VideoChatMySticker(id: Long,
                         url: String,
                         thumbnailUrl: String,
                         membershipRequired: Boolean) : AbstractVideoChatSticker(id, url, thumbnailUrl, membershipRequired)
