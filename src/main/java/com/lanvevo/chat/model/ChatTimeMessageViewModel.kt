/*
 * Acts as a time-marker entry in a chat list. It wraps an EmptyMessage, never counts as sent by
 * the local user, has null content and zero self-destruct time, and returns the constructor's
 * timestamp as both cursor and timestamp, so it is ordered by that time.
 */
package com.lanvevo.chat.model

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.NullMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

class ChatTimeMessageViewModel private constructor(message: LbMessage) :
    ChatMessageViewModel(message) {
    private var dateTimestamp: Long = 0
    override fun isFromMyself(): Boolean {
        return false
    }

    constructor(dateTimestamp: Long) : this(EmptyMessage()) {
        this.dateTimestamp = dateTimestamp
    }

    override fun getCursor(): Long {
        return dateTimestamp
    }

    override fun getTimestamp(): Long {
        return dateTimestamp
    }

    override fun getContent(): MessageContent {
        return NullMessageContent
    }

    override fun getSelfDestructTime(): Int {
        return 0
    }
}
