/*
 * Contract for a cached chat message, which AbstractMessageCacheData implements. content is the
 * only mutable property, so it can be replaced after the record is built.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message

import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message

interface ChatMessageCacheData {
    val uuid: String
    val type: Int
    var content: String
    val cursor: Long
    val timestamp: Long
    val direction: Int
    val alternativeMessage: String
    val minVersion: String
    val isDoNotCount: Boolean
    val status: Message.Status

    /**
     * AbstractMessageCacheData returns null here for blank input.
     */
    val rawBotMessageSourceData: String?
}
