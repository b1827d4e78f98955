/*
 * Holds one flag from a response, whether a free letter is available; it starts false.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundCheckFreeLoveLetterPacketData : HttpInboundPacketData() {

    var isHasFreeLetter = false

}
