/*
 * Builds a private chat message cache record by passing its shared fields to
 * AbstractMessageCacheData, whose constructor takes them in a different order, and adds
 * dialogistUid and the self-destruct time required alongside PrivateChatMessageCacheData.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.AbstractMessageCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.PrivateChatMessageCacheData

class PrivateChatMessageCacheDataImpl(
    uuid: String,
    content: String,
    type: Int,
    cursor: Long,
    timestamp: Long,
    status: Message.Status,
    direction: Int,
    alternativeMessage: String,
    minVersion: String,
    override val dialogistUid: Long,
    val selfDestructTime: Int,
    doNotCount: Boolean,
    rawBotMessageSourceData: String?,
) : AbstractMessageCacheData(
    uuid,
    type,
    cursor,
    timestamp,
    direction,
    alternativeMessage,
    minVersion,
    doNotCount,
    status,
    content,
    rawBotMessageSourceData,
), PrivateChatMessageCacheData {

    /**
     * Computed once at construction: a selfDestructTime of 30 gives true, while 0 or any negative
     * value gives false.
     */
    val isMessageSelfDestructModeEnabled = selfDestructTime > 0
}
