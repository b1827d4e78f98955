/*
 * GIF message content that passes its thumbnail, preview, caption and size to the image base and
 * adds its own unprefixed URL.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

class GifMessageContent(
    attachmentUploaded: Boolean,
    val urlExPfx: String,
    thumbnailUrl: String?,
    previewData: String?,
    styledText: StyledText?,
    imageSize: ImageSize?
) :
    AbstractImageMessageContent(
        attachmentUploaded,
        thumbnailUrl,
        previewData,
        styledText,
        imageSize
    ) {

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.GIF

    /**
     * Computed once at construction from the read-only urlExPfx, whereas FileMessageContent
     * recomputes its URL on each read.
     */
    val url: String = CoreUtil.addResourcePrefix(urlExPfx)
}
