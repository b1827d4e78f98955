/*
 * Base class for room messages pulled from the server. The cursor goes to CursorContainerImpl and
 * every other constructor value becomes a ServerMessageData property. Messages are ordered by
 * timestamp alone.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat

import com.ralnebex.inno.client.common.base.model.CursorContainerImpl
import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource

abstract class AbstractServerMessageData(
    cursor: Long,
    override val timestamp: Long,
    override val uuid: String,
    override val contentType: Int,
    override val contentSubType: Int,
    override val rawContentData: String,
    override val alternativeMessage: String,
    override val notificationContent: String,
    override val minVersion: String,
    override val isDoNotCount: Boolean,
    override val receiverUid: Long,
    override val vibrationExpiryTime: Long,
    override val botMessageSource: BotMessageSource?,
    override val selfDestructTime: Int,
    override val referenceSelfDestructTime: Int,
) : CursorContainerImpl(cursor), ServerMessageData {
    // Newer messages sort first.
    override fun compareTo(other: ServerMessageData): Int {
        // Returns -1 when this timestamp is larger, so an ascending sort puts a message at 200
        // before one at 100. Equal timestamps give 0 even when the uuids differ.
        return when {
            other.timestamp < this.timestamp -> -1
            other.timestamp == this.timestamp -> 0
            else -> 1
        }
    }
}
