/*
 * Builds the JSON body for an article report. The uid, report type, target id and reason are
 * always written, with the type and reason sent as their value fields, followed by the article
 * type.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundReportArticlePacketData
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

object HttpOutboundReportArticlePacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundReportArticlePacketData): JsonObject {
        // articleType defaults to ArticleType.ARTICLE when it is null. articleId goes under "acid"
        // through appendIfNotNull and customReason under "cr" through appendIfNotEmpty, so these
        // two keys are the only conditional ones.
        return JsonBuilder()
            .append(
                "uid", data.uid
            )
            .append(
                "tp", data.type.value
            )
            .append(
                "id", data.id
            )
            .append(
                "rs", data.reason.value
            )
            .append(
                "actp", (data.articleType ?: ArticleType.ARTICLE).value
            )
            .appendIfNotNull(
                "acid", data.articleId
            )
        .appendIfNotEmpty("cr", data.customReason)
            .build()
    }
}
