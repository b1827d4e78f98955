/*
 * Counters for one promotion and one timeQuantum, where the identifying fields are fixed and only
 * showTimes and clickTimes can change.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion

class PromotionStatisticData(
    val promotionId: Long,
    val promotionType: PromotionType,
    /**表示统计的时间 */
    val timeQuantum: String,
    var showTimes: Int,
    var clickTimes: Int,
)
