/*
 * Stores a user's replies to an article as JSON text and rebuilds them as LbArticleReply objects.
 * serialize writes the reply's own fields. When the reply answers another reply, it nests that one
 * under rfrrply, using the object built by CreateReplyWithReplyCacheDataSerializer. deserialize
 * URL-decodes each stored entry with UrlCodec before parsing it, so entries are expected to be
 * URL-encoded when stored, whereas serialize returns unencoded JSON.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ArticleReferReply
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbArticleReply
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleReplyParser

object CreateReplyWithArticleCacheDataSerializer {
    @JvmStatic
    fun deserialize(rawDataList: List<String>): List<LbArticleReply> {
        val replies: MutableList<LbArticleReply> = ArrayList()
        // An entry that throws JsonException is logged and skipped. The result can therefore be
        // shorter than the input but keeps the order of the good entries, and an empty input gives
        // an empty list.
        for (rawData in rawDataList) {
            try {
                replies.add(
                    ArticleReplyParser.parse(
                        JsonFactory.createJsonObject(
                            UrlCodec.decode(rawData)
                        )
                    )
                )
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }
        return replies
    }

    @JvmStatic
    fun serialize(reply: LbArticleReply): String {
        val replyJsonBuilder = JsonBuilder()
            .append("id", reply.id)
            .append("usrid", reply.senderId)
            .append("unk", reply.nickname)
            .append("pt", reply.avatarUrlExPfx)
            .append("txt", reply.commentText)
            .append("lkcnt", reply.likeCount)
            .append("islk", reply.isLiked)
            .append("isathr", reply.isAuthor)
            .append("tmstp", reply.timestamp)

        // 回复的评论
        val referReply: ArticleReferReply? = reply.getReferReply()
        // The key rfrrply appears only for a reply that answers another reply. Otherwise the key
        // is absent.
        if (null != referReply) {
            replyJsonBuilder.append(
                "rfrrply",
                serializeReferReplyData(referReply)
            )
        }
        return replyJsonBuilder.build().toString()
    }

    /**
     * Returns a JsonObject instead of a string so it nests as an object inside the outer reply
     * rather than as escaped text.
     */
    private fun serializeReferReplyData(data: ArticleReferReply): JsonObject {
        return CreateReplyWithReplyCacheDataSerializer.serialize(data)
    }
}
