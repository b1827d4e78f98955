package com.ralnebex.inno.lovestar.client.javabehind.event.model.system

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion

/**
 * 系统公告数据变化了。
 *
 * @param promotionType 公告类型。
 */
class PromotionChangedEvent(
    val promotionList: List<SystemPromotion>,
    val promotionType: PromotionType,
)
