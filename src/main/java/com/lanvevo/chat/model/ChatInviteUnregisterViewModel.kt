/*
 * Stands in for a chat list entry that has no real message: it wraps an EmptyMessage, never counts
 * as sent by the local user, has null content and no self-destruct time, and uses the timestamp it
 * was built with as both cursor and timestamp. A fresh uuid is drawn once at construction.
 */
package com.lanvevo.chat.model

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.NullMessageContent
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

class ChatInviteUnregisterViewModel private constructor(message: LbMessage) :
    ChatMessageViewModel(
        message
    ) {
    private var dateTimestamp: Long = 0
    private var uuidValue: String? = null
    override fun isFromMyself(): Boolean {
        return false
    }

    constructor(dateTimestamp: Long) : this(EmptyMessage()) {
        this.dateTimestamp = dateTimestamp
        uuidValue = DeviceUtilFacade.uuidGenerator.uuid
    }

    override fun getUuid(): String {
        // Never null here, because the public constructor sets it before the object can be used.
        return uuidValue!!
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
