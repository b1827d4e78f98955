/*
 * Builds the nested JSON object for the reply being answered. It uses the same short keys as a
 * top-level reply (id, usrid, unk, pt, txt, tmstp, isathr) but has no like count or liked flag. It
 * returns a JsonObject, not a string, so the caller can embed it directly.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ArticleReferReply

object CreateReplyWithReplyCacheDataSerializer {
    fun serialize(referReply: ArticleReferReply): JsonObject {
        return JsonBuilder()
            .append("id", referReply.id)
            .append("usrid", referReply.senderId)
            .append("unk", referReply.nickname)
            .append("pt", referReply.avatarUrlExPfx) //被回复的人的头像
            .append("txt", referReply.commentText)
            .append("tmstp", referReply.timestamp)
            .append("isathr", referReply.isAuthor)
            .build()
    }
}
