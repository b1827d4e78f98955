/*
 * Serializes a request to remove a reply from the user's own reply list. All three fields, article
 * id, author id and reply id, go through appendIfNotNull.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundRemoveReplyFromMyReplyListPacketData

/**
 * @Description: HttpOutboundRemoveReplyFromMyReplyListPacketData
 */
object HttpOutboundRemoveReplyFromMyReplyListPacketDataSerializer {

    /**
     * Unlike the remove-reply serializer, this one writes no "actp" article-type key and no field
     * is mandatory.
     */
    @JvmStatic
    fun serialize(data: HttpOutboundRemoveReplyFromMyReplyListPacketData): JsonObject = JsonBuilder()
        .appendIfNotNull("id", data.articleId)
        .appendIfNotNull("athrid", data.authorId)
        .appendIfNotNull("rplyid", data.replyId)
        .build()
}
