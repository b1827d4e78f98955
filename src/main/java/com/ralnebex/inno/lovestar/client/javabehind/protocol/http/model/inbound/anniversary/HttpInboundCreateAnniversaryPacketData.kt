/*
 * Wraps one Anniversary as inbound packet data; readers must handle null, since that is the value
 * until it is assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.anniversary

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.Anniversary

class HttpInboundCreateAnniversaryPacketData : HttpInboundPacketData() {
    var anniversary: Anniversary? = null
}
