package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The texts of the dialog that asks to rate the app.
 */
class HttpInboundAppEvaluatePacketData : HttpInboundPacketData() {
    var title: String = ""
    var cancelBtnText: String = ""
    var confirmBtnText: String = ""
}
