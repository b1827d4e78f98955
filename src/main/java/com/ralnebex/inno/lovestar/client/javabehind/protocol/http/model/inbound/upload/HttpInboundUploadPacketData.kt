package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.upload

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * Where an uploaded file now is: its url, id and thumbnail.
 */
class HttpInboundUploadPacketData : HttpInboundPacketData() {
    var url: String = ""
    var fileId: Int = 0
    var thumb: String = ""
}
