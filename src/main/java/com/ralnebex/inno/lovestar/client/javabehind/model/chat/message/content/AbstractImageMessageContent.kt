/*
 * Shared base for image-like message content. It holds the thumbnail URL, preview data, styled
 * caption and image size on top of the attachment-uploaded flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

abstract class AbstractImageMessageContent(
    attachmentUploaded: Boolean, _thumbnailUrl: String?,
    private var _previewData: String?, val styledText: StyledText?,
    var imageSize: ImageSize?
) : MessageContentWithAttachment(attachmentUploaded) {
    /**
     * Normalized once at construction, so an empty thumbnail URL is stored as null.
     */
    val thumbnailUrl: String? = Strings.emptyToNull(_thumbnailUrl)

    fun getPreviewData(): String? = Strings.emptyToNull(_previewData)

    /**
     * Returns the caption's plain text only when styled text exists and its plain text is
     * non-empty; in every other case it returns null.
     */
    fun getPlainText(): String? {
        if (styledText != null && !Strings.isNullOrEmpty(styledText.plainText)) {
            return styledText.plainText
        }
        return null
    }

    /**
     * Stores the raw value; getPreviewData maps an empty string to null.
     */
    fun setPreviewData(value: String?) {
        _previewData = value
    }
}
