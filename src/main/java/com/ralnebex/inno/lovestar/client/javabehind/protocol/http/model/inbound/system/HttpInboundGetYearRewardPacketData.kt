/*
 * Holds nick names as a list of string arrays, starting as an empty list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetYearRewardPacketData : HttpInboundPacketData() {
    var nickNames: List<Array<String>> = ArrayList()
}
