/*
 * Builds the body of a statistics report from the tag, os and device type. The share-article ids
 * are nested under cstmdt only when shareArticle is set.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundSendStatisticsPacketData

object HttpOutboundSendStatisticsPacketDataSerializer {

    fun serialize(data: HttpOutboundSendStatisticsPacketData): JsonObject {
        val jsonBuilder = JsonBuilder()
                .append("hottag", data.tag.value)
                .append("os", data.os)
                .append("dv", data.deviceType.value)
        // shareArticle is copied into a local so that the null check smart-casts it for the
        // private serialize overload.
        val customData = data.shareArticle
        if (customData != null) {
            jsonBuilder.append("cstmdt", serialize(customData))
        }
        return jsonBuilder.build()
    }

    /**
     * Kotlin picks this overload over the public serialize by its parameter type.
     */
    private fun serialize(article: HttpOutboundSendStatisticsPacketData.ShareArticle): JsonObject {
        return JsonBuilder()
                .append("id", article.articleId)
                .append("athrid", article.authorId)
                .build()
    }
}
