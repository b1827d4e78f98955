/*
 * Batch of system promotions that share one PromotionType, together with an end flag and a cursor
 * String.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.promotion

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType

class PromotionEvent(
    val isEnd: Boolean, val cursor: String, val promotionType: PromotionType,
    val lbSystemPromotions: List<SystemPromotion>
)
