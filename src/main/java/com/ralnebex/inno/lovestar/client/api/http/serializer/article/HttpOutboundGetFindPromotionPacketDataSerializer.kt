/*
 * Builds the JSON for a find-promotion request from a cursor and a device type. There is no
 * @JvmStatic here, so Java callers reach serialize through INSTANCE.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetFindPromotionPacketData

object HttpOutboundGetFindPromotionPacketDataSerializer {
    fun serialize(data: HttpOutboundGetFindPromotionPacketData): JsonObject {
        // The cursor goes through appendIfNotEmpty rather than appendIfNotNull. deviceType is
        // dereferenced directly, so "dvc" always holds deviceType.value.
        return JsonBuilder()
            .appendIfNotEmpty("csr", data.cursor)
            .append("dvc", data.deviceType.value)
            .build()
    }
}
