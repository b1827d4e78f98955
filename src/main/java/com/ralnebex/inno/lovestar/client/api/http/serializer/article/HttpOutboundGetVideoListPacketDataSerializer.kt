/*
 * Serializes a video-list request. videoId is written under "id" through appendIfNotNull, and then
 * the detail flag is always written under "isdtl".
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetVideoListPacketData

object HttpOutboundGetVideoListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetVideoListPacketData): JsonObject {
        return JsonBuilder()
            .appendIfNotNull("id", data.videoId)
            .append("isdtl", data.isDetail)
            .build()
    }
}
