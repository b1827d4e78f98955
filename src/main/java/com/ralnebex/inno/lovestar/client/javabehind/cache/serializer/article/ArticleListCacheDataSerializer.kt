/*
 * Turns articles into compact JSON strings for the article-list cache and reads them back.
 * serialize writes the shared article fields under short keys, then adds the image size and
 * type-specific fields when they apply. deserialize passes the parsed object to ArticleParser, so
 * a round trip depends on these keys being the ones that parser reads. Text that is not valid JSON
 * comes back as null instead of throwing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ImageMixArticle
import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoArticle
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleParser

/**
 * 文章缓存数据序列化器。
 */
object ArticleListCacheDataSerializer {

    @JvmStatic
    fun deserialize(rawData: String): AbstractArticle? {
        // Only JsonException is caught, and it is printed and turned into null, so callers must
        // handle a null article. Other exceptions from ArticleParser still propagate.
        return try {
            ArticleParser.parse(JsonFactory.createJsonObject(rawData))
        } catch (e: JsonException) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun serialize(article: AbstractArticle): String {
        // The key rs is added only when a rejection reason exists. The other keys here are always
        // appended.
        val articleJsonBuilder = JsonBuilder()
            .append("id", article.id)
            .append("pt", article.authorAvatarUrlExPfx)
            .append("athrid", article.authorId)
            .append("unk", article.nickname)
            .append("ttl", article.title)
            .append("tmstp", article.timestamp)
            .append("ttlpt", article.coverImageUrlExPfx)
            .append("vwcnt", article.viewCount)
            .append("lkcnt", article.likeCount)
            .append("rplycnt", article.totalReplyCount)
            .append("islk", article.isLiked)
            .append("isr", article.reviewStatus.value)
            .appendIfNotNull("rs", article.reviewRejectReason)
            .append("actp", article.articleType.value)
            .append("artclctgryid", article.articleCategoryId)

        // The keys ttlptw and ttlpth appear only when the article has an image size, so a reader
        // must treat them as optional.
        val imageSize = article.imageSize
        if (null != imageSize) {
            articleJsonBuilder
                .append("ttlptw", imageSize.width)
                .append("ttlpth", imageSize.height)
        }
        val articleType = article.articleType
        if (null != articleType) {
            // The casts depend on articleType matching the concrete class. A MIX_IMAGE article
            // must be an ImageMixArticle and a VIDEO article must be a VideoArticle, otherwise a
            // ClassCastException is thrown.
            when (articleType) {
                ArticleType.MIX_IMAGE -> articleJsonBuilder.append(
                    "cntntcnt",
                    (article as ImageMixArticle).imageCount
                )

                ArticleType.VIDEO -> {
                    val videoArticle = article as VideoArticle
                    // The key vd is skipped for an empty video URL. Duration, shot and thumbnail
                    // are written regardless.
                    articleJsonBuilder
                        .appendIfNotEmpty("vd", videoArticle.videoUrl)
                        .append("vdtm", videoArticle.duration)
                        .append("vds", videoArticle.videoShot)
                        .append("bpp", videoArticle.thumbnail)
                }

                else -> return articleJsonBuilder.build().toString()
            }
        }
        return articleJsonBuilder.build().toString()
    }
}
