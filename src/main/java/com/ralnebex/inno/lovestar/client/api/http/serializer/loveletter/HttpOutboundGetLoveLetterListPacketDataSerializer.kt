/*
 * Builds the JSON body for fetching the love letter list. Its only field is cursor, which goes
 * through appendIfNotNull under key cs.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.loveletter

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter.HttpOutboundGetLoveLetterListPacketData

object HttpOutboundGetLoveLetterListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetLoveLetterListPacketData): JsonObject {
        return JsonBuilder()
            .appendIfNotNull("cs", data.cursor)
            .build()
    }
}
