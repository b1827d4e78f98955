/*
 * Carries the ap auth info string, empty until set, plus a production flag defaulting to true.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.fund

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetApAuthInfoPacketData : HttpInboundPacketData() {
    var isProduction = true
    /** ap的授权码.  */
    var info = ""
}
