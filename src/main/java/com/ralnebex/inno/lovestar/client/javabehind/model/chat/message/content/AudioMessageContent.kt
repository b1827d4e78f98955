/*
 * Voice message content that keeps its listened count in the inherited read count and adds a
 * mutable listened flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent

class AudioMessageContent(
    attachmentUploaded: Boolean,
    val url: String,
    val duration: Int,
    readCount: Int,
    var isListened: Boolean
) : MessageContentWithAttachmentReadCount(attachmentUploaded, readCount) {

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.SOUND

    /**
     * Alias for readCount: reading or writing it reads or writes the inherited field directly.
     */
    var listenedCount: Int
        get() = readCount
        set(listenedCount) {
            readCount = listenedCount
        }

    fun setSelfListened() {
        isListened = true
    }
}
