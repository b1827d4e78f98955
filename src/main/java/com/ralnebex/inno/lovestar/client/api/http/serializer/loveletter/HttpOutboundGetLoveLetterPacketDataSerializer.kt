/*
 * Builds the JSON body for fetching one love letter, with letterId under lvlttrid. @JvmStatic lets
 * Java callers call serialize directly on the class.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.loveletter

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter.HttpOutboundGetLoveLetterPacketData

object HttpOutboundGetLoveLetterPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetLoveLetterPacketData): JsonObject {
        return JsonBuilder()
            .append("lvlttrid", data.letterId)
            .build()
    }
}
