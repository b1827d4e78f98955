/*
 * Cached message-read packet naming the room, the cursor, the message uuid, the message's sender
 * and its content type, plus the inherited send count.
 */
package com.ralnebex.inno.lovestar.client.storage.model.packet

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent

public class SendingSetMessageReadPacketCacheData(
    sendTimes: Int,
    public val roomId: Long,
    public val cursor: Long,
    public val uuid: String,
    public val messageSenderId: Long,
    public val messageType: MessageContent.Type
) : SendingPacketCacheData(sendTimes)
