/*
 * Serializes a related-article request. The article id and the referring category id are always
 * appended, and the version and cursor follow them through appendIfNotNull.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetRelatedArticleListPacketData

object HttpOutboundGetRelatedArticleListPacketDataSerializer {
    /**
     * The category id goes under "ref", not under the "artclctgryid" key that the category-list
     * request uses.
     */
    @JvmStatic
    fun serialize(data: HttpOutboundGetRelatedArticleListPacketData): JsonObject {
        return JsonBuilder()
            .append("artclid", data.articleId)
            .append("ref", data.referCategoryId)
            .appendIfNotNull("ver", data.version)
            .appendIfNotNull("csr", data.cursor)
            .build()
    }
}
