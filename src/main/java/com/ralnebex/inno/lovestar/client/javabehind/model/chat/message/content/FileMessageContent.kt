/*
 * Generic file message content holding a file name, an unprefixed URL, an optional size, preview
 * data and a local path. Empty preview data or an empty local path reads as null. The full URL is
 * rebuilt from urlExPfx on every read, so reassigning urlExPfx also changes url.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil

class FileMessageContent(
    attachmentUploaded: Boolean,
    val filename: String,
    var urlExPfx: String,
    val size: Long?,
    private var _previewData: String?,
    private var _localPath: String?
) : MessageContentWithAttachment(attachmentUploaded) {

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.FILE

    val localPath: String?
        get() = Strings.emptyToNull(_localPath)

    /**
     * Returns this so the call can be chained.
     */
    fun setLocalPath(localPath: String?): FileMessageContent {
        _localPath = localPath
        return this
    }

    val previewData: String?
        get() = Strings.emptyToNull(_previewData)

    val url: String
        get() = CoreUtil.addResourcePrefix(urlExPfx)

    /**
     * Stores the raw value; previewData maps an empty string to null on read.
     */
    fun setPreviewData(value: String?) {
        _previewData = value
    }
}
