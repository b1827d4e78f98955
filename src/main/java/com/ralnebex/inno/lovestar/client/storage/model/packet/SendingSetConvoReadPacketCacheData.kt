/*
 * Cached conversation-read packet; its constructor order is uuid, cursor, roomId, which differs
 * from the sibling packets.
 */
package com.ralnebex.inno.lovestar.client.storage.model.packet

public class SendingSetConvoReadPacketCacheData(
    sendTimes: Int,
    public val uuid: String,
    public val cursor: Long,
    public val roomId: Long
) : SendingPacketCacheData(sendTimes)
