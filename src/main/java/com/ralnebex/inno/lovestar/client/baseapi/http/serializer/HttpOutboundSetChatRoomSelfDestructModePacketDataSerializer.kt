/*
 * Turns the set-self-destruct-mode request data into a two-field JSON object through JsonBuilder,
 * with no validation of the room id.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.baseapi.http.model.outbound.chat.room.HttpOutboundSetChatRoomSelfDestructModePacketData

object HttpOutboundSetChatRoomSelfDestructModePacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundSetChatRoomSelfDestructModePacketData): JsonObject {
        // The room id goes under key fuid and the flag under esd, so renaming either key changes
        // what the request sends.
        return JsonBuilder()
                .append("fuid", data.roomId)
                .append("esd", data.isEnabled)
                .build()
    }
}
