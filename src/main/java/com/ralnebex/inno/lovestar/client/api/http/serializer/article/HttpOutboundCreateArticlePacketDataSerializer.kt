/*
 * Serializes a create-article request. It writes the header fields shared by every article type
 * first, then a "cntnt" entry whose shape depends on articleType. The subclass of the packet data
 * is picked by articleType, so the two must agree.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.api.common.article.ArticleContentSerializer
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateCommonArticleData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateMixImageArticleData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateVideoArticleData
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

object HttpOutboundCreateArticlePacketDataSerializer {

    fun serialize(data: HttpOutboundCreateArticlePacketData): JsonObject {
        // These keys are written for every article type, including the title photo's width and
        // height taken from titlePhotoImageSize.
        val builder = JsonBuilder().apply {
            append("actp", data.articleType.value)
            append("ttl", data.title)
            append("ttlpt", data.titlePhoto)
            append("ttlptw", data.titlePhotoImageSize.width)
            append("ttlpth", data.titlePhotoImageSize.height)
            append("artclctgryid", data.categoryId)
        }
        // Each branch casts data to the subclass for its type; if articleType does not match the
        // runtime class, the cast throws ClassCastException. Empty content leaves "cntnt" out, and
        // types other than ARTICLE, VIDEO and MIX_IMAGE get no "cntnt" key at all.
        when (data.articleType) {
            ArticleType.ARTICLE -> {
                val contentList = (data as HttpOutboundCreateCommonArticleData).contentList
                if (!contentList.isNullOrEmpty()) {
                    builder.append("cntnt", ArticleContentSerializer.serialize(contentList))
                }
            }
            ArticleType.VIDEO -> {
                val videoContents = (data as HttpOutboundCreateVideoArticleData).videoContents
                if (videoContents.isNotEmpty()) {
                    builder.append("cntnt", ArticleContentSerializer.serializeVideo(videoContents))
                }
            }
            // Mix-image content is nested one level deeper: a single object holding "pts" and
            // "desc" is wrapped in a one-element JSON array under "cntnt".
            ArticleType.MIX_IMAGE -> {
                val mixImageData = data as HttpOutboundCreateMixImageArticleData
                if (mixImageData.mixImageContent.isNotEmpty()) {
                    val contentBuilder = JsonBuilder().apply {
                        append(
                            "pts", ArticleContentSerializer.serializeMixImage(mixImageData.mixImageContent)
                        )
                        appendIfNotEmpty("desc", mixImageData.description)
                    }.build()
                    builder.append(
                        "cntnt", Serializer.createJsonArray()
                            .apply { put(contentBuilder) }
                    )
                }
            }
            else -> {
            }
        }
        return builder.build()
    }
}
