/*
 * Reads liked-article entries into LbMyLikedArticle models, a smaller record than ArticleParser
 * builds. Each one holds only the id, author, title, title picture with its size, timestamp and
 * type. The array overload keeps the server's order and returns an immutable list, empty for an
 * empty array.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbMyLikedArticle
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

object MyLikedArticleParser {

    fun parse(jsonArray: JsonArray): ImmutableList<LbMyLikedArticle> {
        val builder = ImmutableList.Builder<LbMyLikedArticle>()
        for (i in 0 until jsonArray.length()) {
            val item = JsonParser.getJsonObject(jsonArray, i)
            builder.add(parse(item))
        }
        return builder.build()
    }

    fun parse(item: JsonObject): LbMyLikedArticle {
        val id = item.getLongOrNotSet("id")
        val authorId = item.getLongOrNotSet("athrid")
        val title = JsonParser.getStringOrEmpty(item, "ttl")
        val titlePic = JsonParser.getStringOrEmpty(item, "ttlpt")
        // Both dimensions default to zero, so an item without them gets ImageSize(0, 0).
        val titlePicW = item.getIntegerOrZero("ttlptw")
        val titlePicH = item.getIntegerOrZero("ttlpth")
        val updateTime = item.getLongOrNotSet("tmstp")
        // Unlike ArticleParser, nothing branches on the type here. It is decoded from actp, read
        // as zero when absent, and stored on the model.
        val type = ArticleType.from(item.getIntegerOrZero("actp"))
        return LbMyLikedArticle(
            id,
            authorId,
            title,
            titlePic,
            ImageSize(titlePicW, titlePicH),
            updateTime,
            type
        )
    }
}
