/*
 * Builds the JSON body requesting the unread love-letter list, with just the sender's uid under
 * msuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.loveletter

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.loveletter.SocketOutboundGetUnreadLoveLetterListPacketData

object SocketOutboundGetUnreadLoveLetterListPacketDataSerializer {
    fun serialize(data: SocketOutboundGetUnreadLoveLetterListPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .build()
    }
}
