/*
 * Provides one shared HttpCallback that ignores every inbound packet, for callers needing no
 * response handling.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

object EmptyHttpCallback : HttpCallback {
    override fun execute(inboundData: HttpInboundPacketData) {}
}
