/*
 * Serializes an edit-article request: optional header fields are written first, then a "cntnt"
 * entry shaped by articleType. Unlike the create path, title, title photo and its size may be
 * absent. Any type other than ARTICLE or VIDEO is handled as a mix-image article.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.api.common.article.ArticleContentSerializer
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditCommonArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditMixImageArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditVideoArticlePacketData
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

object HttpOutboundEditArticlePacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundEditArticlePacketData): JsonObject {
        val builder = JsonBuilder().apply {
            append("id", data.articleId)
            append("athrid", data.authorId)
            appendIfNotNull("ttl", data.title)
            append("actp", data.articleType.value)
            appendIfNotNull("ttlpt", data.titlePhoto)
            append("artclctgryid", data.categoryId)
            // Width and height are written together or not at all, depending on whether
            // titlePhotoImageSize is set.
            data.titlePhotoImageSize?.let {
                append("ttlptw", it.width)
                append("ttlpth", it.height)
            }
        }
        // Each branch casts data to the subclass for its type, so a mismatch between articleType
        // and the runtime class throws ClassCastException. Null or empty content leaves out
        // "cntnt".
        when (data.articleType) {
            ArticleType.ARTICLE -> {
                val contentList = (data as HttpOutboundEditCommonArticlePacketData).contentList
                if (!contentList.isNullOrEmpty()) {
                    builder.append("cntnt", ArticleContentSerializer.serialize(contentList))
                }
            }
            ArticleType.VIDEO -> {
                val videoContents = (data as HttpOutboundEditVideoArticlePacketData).videoContents
                if (!videoContents.isNullOrEmpty()) {
                    builder.append("cntnt", ArticleContentSerializer.serializeVideo(videoContents))
                }
            }
            else -> {
                // This branch covers every type except ARTICLE and VIDEO, so such data must be an
                // HttpOutboundEditMixImageArticlePacketData.
                val mixImageData = data as HttpOutboundEditMixImageArticlePacketData
                val mixImageContent = mixImageData.mixImageContent
                if (!mixImageContent.isNullOrEmpty()) {
                    // A single object with "pts" and "desc" is wrapped in a one-element array
                    // under "cntnt". Here "desc" is written with plain append, not
                    // appendIfNotEmpty as in the create serializer.
                    val contentBuilder = JsonBuilder().apply {
                        append("pts", ArticleContentSerializer.serializeMixImage(mixImageContent))
                        append("desc", mixImageData.description)
                    }.build()
                    builder.append(
                        "cntnt", Serializer.createJsonArray()
                            .apply { put(contentBuilder) }
                    )
                }
            }
        }
        return builder.build()
    }
}
