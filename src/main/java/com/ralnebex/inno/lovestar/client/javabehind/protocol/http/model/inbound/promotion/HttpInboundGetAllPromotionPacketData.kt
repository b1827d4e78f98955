/*
 * Carries a hash and every promotion event from one response.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionEvent

class HttpInboundGetAllPromotionPacketData :
    HttpInboundPacketData() {
    lateinit var hash: String
    /**
     * Defaults to empty, unlike the lateinit hash, so unset reads return no events.
     */
    var lbPromotionEvents: List<PromotionEvent> = emptyList()
}
