/*
 * Converts read-count records to and from JSON. The list serialize calls the single-record
 * serialize for each entry in data.dataList and wraps the results under one list key. deserialize
 * reads back one record object with the same three keys, not the list wrapper. Serialization and
 * deserialization therefore agree on the record keys only.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.model.article.ReadArticleData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundReadArticleCountPacketData
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

object LbHttpOutboundReadArticleCountPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundReadArticleCountPacketData): JsonObject {
        // The builder is created before the loop but only used after it, once the array is
        // complete.
        val builder = JsonBuilder()
        val array = JSONUtil.createJsonArray()
        for (readArticleData in data.dataList) {
            array.put(serialize(readArticleData))
        }
        return builder
            .append(Fields.READ_ARTICLE_COUNT_DATA_LIST, array)
            .build()
    }

    /**
     * Public so a single ReadArticleData can be serialized without the list wrapper, which makes
     * it the counterpart of deserialize.
     */
    @JvmStatic
    fun serialize(data: ReadArticleData): JsonObject {
        return JsonBuilder()
            .append(Fields.ARTICLE_ID, data.articleId)
            .append(Fields.AUTHOR_ID, data.authorId)
            .append(Fields.READ_COUNT, data.readCount)
            .build()
    }

    /**
     * Parsing the raw string may raise JsonException, which is passed on to the caller. Absent
     * keys do not throw.
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): ReadArticleData {
        val jsonObject = JsonFactory.createJsonObject(rawData)
        // A missing article or author id becomes whatever getLongOrNotSet returns for an absent
        // key, rather than an error.
        val articleId = jsonObject.getLongOrNotSet(Fields.ARTICLE_ID)
        val authorId =  jsonObject.getLongOrNotSet(Fields.AUTHOR_ID)
        // A missing read count becomes 0, so a record with no "rc" key reads as zero reads.
        val readCount = jsonObject.getIntegerOrZero(Fields.READ_COUNT)
        return ReadArticleData(articleId, authorId, readCount)
    }

    private object Fields {

        /**
         * 文章id
         */
        const val ARTICLE_ID = "artclid"

        /**
         * 作者id
         */
        const val AUTHOR_ID = "athrid"

        /**
         * 阅读数量
         */
        const val READ_COUNT = "rc"

        /**
         * 阅读数组统计
         */
        const val READ_ARTICLE_COUNT_DATA_LIST = "rclst"

    }

}
