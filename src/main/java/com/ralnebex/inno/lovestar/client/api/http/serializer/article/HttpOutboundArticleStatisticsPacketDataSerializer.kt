/*
 * Turns an article statistics packet into a flat JsonObject for an HTTP request, with one key per
 * field. Nullable fields are added only when set, through Kotlin's ?.let. The "sessid" and "attr"
 * values are appended unconditionally, and the string fields go through appendIfNotEmpty.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundArticleStatisticsPacketData
import com.ralnebex.inno.lovestar.client.core.util.Strings

object HttpOutboundArticleStatisticsPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundArticleStatisticsPacketData): JsonObject {
        return JsonBuilder().apply {
            append("sessid", data.sessionId)
            appendIfNotEmpty("osver", data.osVersion)
            data.timestamp?.let { append("tmstp", it) }
            data.clickTimeStamp?.let { append("clcktmstp", it) }
            data.articleId?.let { append("artclid", it) }
            data.page?.let { append("pg", it) }
            data.position?.let { append("pos", it) }
            data.listId?.let { append("lid", it) }
            data.authorId?.let { append("athrid", it) }
            data.articleType?.let { append("actp", it.value) }
            data.deviceType?.let { append("ostp", it.value) }
            // Each info becomes articleId-authorId-type value-viewCount, in list order. For
            // example, infos (12, 7, type value 1, 30 views) and (13, 8, type value 2, 5 views)
            // give "12-7-1-30" and "13-8-2-5". These parts are then handed to Strings.joinStrings
            // with ':' as the separator and stored under "loa".
            data.articleInfoList?.let { infoList ->
                val infoStrings = mutableListOf<String>()
                infoList.forEach {
                    infoStrings.add("${it.articleId}-${it.authorId}-${it.articleType.value}-${it.viewCount}")
                }
                appendIfNotEmpty("loa", Strings.joinStrings(infoStrings, ':'))
            }
            appendIfNotEmpty("osn", data.osName)
            data.gender?.let { append("gen", it.value) }
            append("attr", data.categoryId)
            data.articleCountPerScreen?.let { append("unit", it) }
        }.build()
    }
}
