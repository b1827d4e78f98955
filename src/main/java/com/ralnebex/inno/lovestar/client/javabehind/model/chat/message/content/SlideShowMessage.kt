/*
 * Holds one slide-show entry: an id, its wrapped message content, and whether it self-destructs.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent

class SlideShowMessage(
        val uuid: String,
        val content: MessageContent,
        // 自毁
        val isSelfDestruct: Boolean
)
