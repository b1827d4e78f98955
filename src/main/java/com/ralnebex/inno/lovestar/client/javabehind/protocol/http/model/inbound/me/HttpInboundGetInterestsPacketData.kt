/*
 * Holds an interests response both as the raw string and as a parsed list; both stay null until
 * filled.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Interest

class HttpInboundGetInterestsPacketData : HttpInboundPacketData() {

    var rawData: String? = null

    /** 请注意处理可能的null值 */
    var interests: List<Interest>? = null

}
