package com.ralnebex.inno.lovestar.client.core.model.chat.video.sticker

/**
 * 对方发出的视频聊天贴纸模型.
 */
class VideoChatOtherSideSticker(id: Long,
                                url: String,
                                thumbnailUrl: String,
                                val message: String,
                                val duration: Int,
                                membershipRequired: Boolean) : AbstractVideoChatSticker(id, url, thumbnailUrl, membershipRequired)
