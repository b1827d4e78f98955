/*
 * Builds the JSON body for clearing the unread love-letter list, holding only the sender's uid
 * under the key msuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.loveletter

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.loveletter.SocketOutboundClearUnreadLoveLetterListPacketData

object SocketOutboundClearUnreadLoveLetterListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundClearUnreadLoveLetterListPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .build()
    }
}
