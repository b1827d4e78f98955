/*
 * Text content wraps a StyledText; the secondary String constructor builds one from raw text.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText

/**
 * 文本消息。
 */
class TextMessageContent(val styledText: StyledText) : AbstractMessageContent() {

    constructor(text: String) : this(StyledText(text))

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.TEXT

    /**
     * Read from styledText once at construction rather than on each access.
     */
    val text = styledText.plainText
}
