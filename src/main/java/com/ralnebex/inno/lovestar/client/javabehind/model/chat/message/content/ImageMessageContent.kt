/*
 * Still image message content that stores its URL exactly as given, without adding a resource
 * prefix. It also records the original flag and an optional original file size.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

class ImageMessageContent(
    attachmentUploaded: Boolean,
    var url: String,
    thumbnailUrl: String?,
    private val original: Boolean,
    val originalFileSize: Long?,
    previewData: String?,
    styledText: StyledText?,
    imageSize: ImageSize?
) : AbstractImageMessageContent(
    attachmentUploaded,
    thumbnailUrl,
    previewData,
    styledText,
    imageSize
) {
    override val contentType: MessageContent.Type
        get() = MessageContent.Type.IMAGE

    /**
     * Exposes the private original flag that was passed to the constructor.
     */
    fun hasOriginal(): Boolean {
        return original
    }
}
