/*
 * Outbound payload wrapping a list of PromotionStatisticData records so they are sent together.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion

class HttpOutboundPromotionStatisticsPacketData(
    val promotionStatisticDataList: List<PromotionStatisticData>,
)
