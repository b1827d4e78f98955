/*
 * Attachment content base that adds a mutable read count to the uploaded flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

abstract class MessageContentWithAttachmentReadCount(
    attachmentUploaded: Boolean,
    var readCount: Int
) : MessageContentWithAttachment(attachmentUploaded)
