/*
 * Carries a single uuid string from an advert response, which stays empty until it is assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.advert

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetAdvertUUIDPacketData: HttpInboundPacketData() {

    /**
     * uuid字符
     */
    var uuid: String = ""
}
