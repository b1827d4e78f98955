/*
 * Message content that refers to a letter by id and carries a read flag fixed at construction. Its
 * type is LOVE_LETTER.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent

class LoveLetterMessageContent(val letterId: Long, val isRead: Boolean) : AbstractMessageContent() {

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.LOVE_LETTER
}
