package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * My couple binding code (v1/cpl/ginvtdcd) and the link to share it.
 */
class HttpInboundGetMyCoupleBindingCodePacketData : HttpInboundPacketData() {
    var code: Int? = null
    var url: String = ""
}
