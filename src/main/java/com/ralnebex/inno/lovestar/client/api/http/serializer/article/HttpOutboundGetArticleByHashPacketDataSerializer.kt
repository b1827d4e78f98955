/*
 * Builds the request JSON for looking up an article by hash: one builder chain puts data.hash
 * under the key "hsh" and returns the built object.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleByHashPacketData

object HttpOutboundGetArticleByHashPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetArticleByHashPacketData): JsonObject {
        return JsonBuilder().append("hsh", data.hash).build()
    }
}
