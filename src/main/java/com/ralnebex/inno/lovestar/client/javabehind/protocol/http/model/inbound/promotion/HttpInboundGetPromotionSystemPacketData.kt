/*
 * Carries a hash and a list of system promotions, plus a nullable cursor and an isEnd flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion

class HttpInboundGetPromotionSystemPacketData :
    HttpInboundPacketData() {
    lateinit var hash: String
    lateinit var lbSystemPromotions: List<SystemPromotion>
    /**
     * Defaults to null, with isEnd false, until assigned.
     */
    var cursor: String? = null
    var isEnd: Boolean = false
}
