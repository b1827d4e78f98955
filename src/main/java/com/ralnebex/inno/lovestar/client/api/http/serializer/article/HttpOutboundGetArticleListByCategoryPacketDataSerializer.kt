/*
 * Turns a category article-list request into a JSON object in one builder chain. The category id
 * and the detail flag are always appended, while the cursor, version and database cursor go
 * through appendIfNotNull.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleByCategoryPacketData

object HttpOutboundGetArticleListByCategoryPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetArticleByCategoryPacketData): JsonObject {
        return JsonBuilder()
            .append("artclctgryid", data.categoryId)
            .append("isdtl", data.isDetail)
            .appendIfNotNull("csr", data.cursor)
            .appendIfNotNull("ver", data.version)
            .appendIfNotNull("dbcsr", data.dbCursor)
            .build()
    }
}
