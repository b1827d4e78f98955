/*
 * Builds the JsonObject for per-article detail statistics. Article id, type value and author id
 * are always written; the start stamp and the comment, share and like flags are added only via
 * appendIfNotNull.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundDetailListStatisticsPacketData

object HttpOutboundDetailListStatisticsPacketDataSerializer {
    fun serialize(data: HttpOutboundDetailListStatisticsPacketData): JsonObject {
        val builder = JsonBuilder()
            .append("artclid", data.articleId)
            .append("actp", data.articleType.value)
            .append("athrid", data.authorId)
            .appendIfNotNull("stmstp", data.startStamp)
            .appendIfNotNull("cmt", data.isComment)
            .appendIfNotNull("shr", data.isShare)
            .appendIfNotNull("islk", data.isLike)
        // shareType needs its .value, so it is added separately with ?.let and skipped when null.
        data.shareType?.let { builder.append("shrtp", it.value) }
        return builder.build()
    }
}
