/*
 * Models a video message whose watch count is not stored separately but lives in the read count
 * inherited from MessageContentWithAttachmentReadCount. Empty thumbnail URL and preview strings
 * become null at construction, so callers test for a single absent value. The watched flag and
 * video size stay mutable after creation.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

class VideoMessageContent(
        attachmentUploaded: Boolean,
        watchedCount: Int,
        /** 视频下载 URL  */
        val urlExPfx: String,
        /** 视频缩略图下载 URL  */
        _thumbnailUrl: String?,
        /** 原视频文件大小  */
        val fileSize: Long?,
        /** 视频时长  */
        val duration: Int?,
        // 是否被查看过
        var isWatched: Boolean,
        /**
         * 视频预览 Base64 原始数据
         */
        // 为空表示没有预览图
        _previewData: String?,
        var videoSize: ImageSize?
) : MessageContentWithAttachmentReadCount(attachmentUploaded, watchedCount) {
    /**
     * 视频预览 Base64 原始数据
     */
    val previewData: String?

    /**
     * 视频缩略图下载 URL
     */
    val thumbnailUrl: String?

    /**
     * 获取视频阅读数
     */
    var watchedCount: Int
        get() = readCount
        /**
         * 设置视频审阅数
         * @param watchedCount 审阅数
         */
        set(watchedCount) {
            // watchedCount has no backing field of its own; both getter and setter go straight to
            // the inherited readCount.
            readCount = watchedCount
        }

    fun setWatched() {
        // One-way: this only ever sets true; clearing the flag needs the public isWatched setter.
        isWatched = true
    }

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.VIDEO

    init {
        // Guava emptyToNull turns both null and "" into null, so thumbnailUrl and previewData are
        // never empty strings.
        thumbnailUrl = Strings.emptyToNull(_thumbnailUrl)
        previewData = Strings.emptyToNull(_previewData)
    }
}
