/*
 * Carries one inbound response grouping a FingerKissPromotion with a PromotionComment and a
 * PromotionBonus.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.FingerKissPromotion
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionBonus
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionComment

class HttpInboundGetFingerKissPromotionPacketData : HttpInboundPacketData() {
    /**
     * All three fields are lateinit, so each must be assigned before any read or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fingerKissPromotion: FingerKissPromotion
    lateinit var promotionComment: PromotionComment
    lateinit var promotionBonus: PromotionBonus
}
