/*
 * Cached message-removal packet that identifies the message by room, uuid and cursor, and records
 * the removal type and message content type alongside the inherited send count.
 */
package com.ralnebex.inno.lovestar.client.storage.model.packet

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType

public class SendingRemoveMessagePacketCacheData(
    sendTimes: Int,
    public val roomId: Long,
    public val uuid: String,
    public val cursor: Long,
    public val removeType: RemoveType,
    public val messageType: MessageContent.Type
) : SendingPacketCacheData(sendTimes)
