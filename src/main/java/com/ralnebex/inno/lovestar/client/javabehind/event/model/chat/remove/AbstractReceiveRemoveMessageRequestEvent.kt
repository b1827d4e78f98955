/*
 * Shared base for received remove-message requests: it holds the room, message uuid and cursor,
 * and each subclass names its removal kind.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove

import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType

abstract class AbstractReceiveRemoveMessageRequestEvent(
    val roomId: Long,
    val messageUuid: String,
    val messageCursor: Long
) {
    abstract fun getRemoveType(): RemoveType
}
