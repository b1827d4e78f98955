/*
 * Builds the cache record for an outbound clear-messages packet, copying its room id and cursor
 * and pairing them with the sendTimes count the caller passes in.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingClearMessagesPacketCacheData

object SendingClearMessagesPacketCacheDataBuilder {
    @JvmStatic
    fun build(
            outboundData: SocketOutboundClearMessagesPacketData,
            sendTimes: Int
    ): SendingClearMessagesPacketCacheData {
        return SendingClearMessagesPacketCacheData(sendTimes,
                outboundData.roomId,
                outboundData.cursor)
    }
}
