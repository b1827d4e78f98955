/*
 * Turns a batch of video play-time statistics into one JSON object. The public serialize walks
 * data.videoPlayStatisticModels in list order, turns each model into a JSON object through the
 * private overload, and collects those objects in an array. The array is stored under the single
 * list key, so the result has exactly one top-level field. All key strings come from the private
 * Fields object, so changing a constant changes the key in every request built here.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundVideoPlayTimeStatisticsPacketData
import com.ralnebex.inno.lovestar.client.common.util.Md5Util
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

object HttpOutboundVideoPlayTimeStatisticsPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundVideoPlayTimeStatisticsPacketData): JsonObject {
        // The array keeps the order of the model list. With no models the loop adds nothing, and
        // the empty array is still appended under the list key.
        val array = JSONUtil.createJsonArray()
        for (model in data.videoPlayStatisticModels) {
            array.put(serialize(model))
        }
        return JsonBuilder()
            .append(Fields.ARTICLE_PLAY_TIME_LIST, array)
            .build()
    }

    private fun serialize(model: HttpOutboundVideoPlayTimeStatisticsPacketData.VideoPlayStatisticModel): JsonObject {
        // The article type is written as its value, not as the enum itself. The hash goes through
        // Md5Util.md5Encrypt before it is written, so model.hash is never written as it stands.
        return JsonBuilder()
            .append(Fields.ARTICLE_ID, model.articleId)
            .append(Fields.ARTICLE_TYPE, model.articleType.value)
            .append(Fields.AUTHOR_ID, model.authorId)
            .append(Fields.PLAY_TIME, model.playTime)
            .append(Fields.VIDEO_TIME, model.videoTime)
            .append(Fields.HASH, Md5Util.md5Encrypt(model.hash))
            .build()
    }

    /**
     * These strings are the JSON keys in the output. Each entry object uses the first six, and
     * only the outer object uses the list key.
     */
    private object Fields {

        /**
         * 文章id
         */
        const val ARTICLE_ID = "artclid"

        /**
         * 文章类型
         */
        const val ARTICLE_TYPE = "actp"

        /**
         * 作者id
         */
        const val AUTHOR_ID = "athrid"

        /**
         * 文章时长
         */
        const val VIDEO_TIME = "vdtm"

        /**
         * 用户观看时长
         */
        const val PLAY_TIME = "plyvdtm"

        /**
         * 文章加密hash
         */
        const val HASH = "hsh"

        /**
         * 文章阅读数组统计
         */
        const val ARTICLE_PLAY_TIME_LIST = "lst"

    }

}
