/*
 * Serializes a batch delete as a JsonObject with one key, "ids", holding a JSON array.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundDeleteListArticlePacketData
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

object HttpOutboundDeleteArticleListPacketDataSerializer {

    @JvmStatic
    fun serialize(outboundData: HttpOutboundDeleteListArticlePacketData): JsonObject {
        val deleteArticleList = outboundData.deleteArticleList
        val array = JSONUtil.createJsonArray()
        // Each entry becomes its own object with "actp" and "id", put into the array in list
        // order; an empty list leaves the array with nothing put into it.
        for (pos in deleteArticleList.indices) {
            val type = deleteArticleList[pos].articleType.value
            val id = deleteArticleList[pos].articleId
            array.put(
                JsonBuilder()
                    .append("actp", type)
                    .append("id", id)
                    .build(),
            )
        }
        return JsonBuilder()
            .append("ids", array)
            .build()
    }
}
