/*
 * Carries whether the bound user supports the 2v2 finger-kiss game, plus a game id; both keep
 * their defaults until assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketData : HttpInboundPacketData() {

    var isSupported: Boolean = false
    var gameId: String = ""

}
