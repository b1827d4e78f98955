/*
 * Serializes promotion statistics to JSON. The outer request becomes an object with an lst array,
 * and each list entry becomes its own object through the second serialize overload. Both overloads
 * share a name and are chosen by parameter type, so the loop's call with a PromotionStatisticData
 * goes to the per-item version.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.promotion

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundPromotionStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionStatisticData
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

import kotlin.jvm.JvmStatic

object HttpOutboundPromotionStatisticsPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundPromotionStatisticsPacketData): JsonObject {
        val builder = JsonBuilder()
        // An empty statistics list still yields an lst key, holding an empty array.
        val array = JSONUtil.createJsonArray()
        data.promotionStatisticDataList.forEach {
            array.put(serialize(it))
        }
        builder.append("lst", array)
        return builder.build()
    }

    @JvmStatic
    fun serialize(model: PromotionStatisticData): JsonObject {
        return JsonBuilder()
            .append("id", model.promotionId)
            .append("etp", model.promotionType.value)
            .append("dt", model.timeQuantum)
            .append("shwtms", model.showTimes)
            .append("clcks", model.clickTimes)
            .build()
    }
}
