/*
 * Carries one inbound response holding the raw text and a list of advertisers.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.Advertiser

class HttpInboundGetAdvertiserPacketData :
    HttpInboundPacketData() {
    lateinit var rawData: String
    /**
     * Entries may be null, so consumers must check each one.
     */
    lateinit var advertisers: List<Advertiser?>
}
