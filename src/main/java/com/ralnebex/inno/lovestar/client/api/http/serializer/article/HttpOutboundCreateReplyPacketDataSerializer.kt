/*
 * Serializes a reply to an article as a JsonObject by chaining appends on one JsonBuilder. The
 * reply id is optional and goes through appendIfNotNull, while article id, author id, text and
 * article type value are always written.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateReplyPacketData

object HttpOutboundCreateReplyPacketDataSerializer {

    fun serialize(data: HttpOutboundCreateReplyPacketData): JsonObject {
        return JsonBuilder()
            .append("id", data.articleId)
            .append("athrid", data.authorId)
            .append("txt", data.replyTxt)
            .appendIfNotNull("rfrid", data.replyId)
            .append("actp", data.articleType.value)
            .build()
    }
}
