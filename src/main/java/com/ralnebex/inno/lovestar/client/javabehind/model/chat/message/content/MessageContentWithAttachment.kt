/*
 * Base for message content with an attachment that adds a mutable uploaded flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractMessageContent

abstract class MessageContentWithAttachment
    (var isAttachmentUploaded: Boolean) : AbstractMessageContent()
