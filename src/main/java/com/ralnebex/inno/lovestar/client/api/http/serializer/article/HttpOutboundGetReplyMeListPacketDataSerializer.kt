/*
 * Builds the reply-me list request JSON from one field, id, written under "id" with
 * appendIfNotNull. The object keeps no state, and serialize only reads its argument.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetReplyMeListPacketData

/**
 * @Description: HttpOutboundGetReplyMeListPacketData
 */
object HttpOutboundGetReplyMeListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetReplyMeListPacketData): JsonObject {
        return JsonBuilder()
            .appendIfNotNull("id", data.id)
            .build()
    }
}
