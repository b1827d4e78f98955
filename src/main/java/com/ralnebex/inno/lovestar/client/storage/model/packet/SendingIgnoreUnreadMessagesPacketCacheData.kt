/*
 * Cached ignore-unread-messages packet holding a room id, a cursor and the inherited send count.
 */
package com.ralnebex.inno.lovestar.client.storage.model.packet

public class SendingIgnoreUnreadMessagesPacketCacheData(
    sendTimes: Int,
    public val roomId: Long,
    public val cursor: Long
) : SendingPacketCacheData(sendTimes)
