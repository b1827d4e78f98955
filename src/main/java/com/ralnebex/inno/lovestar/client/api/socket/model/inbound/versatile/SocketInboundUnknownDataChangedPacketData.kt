/*
 * One shared instance stands for every data changed packet whose type is UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile.SocketDataChangedProtocol

object SocketInboundUnknownDataChangedPacketData : SocketInboundDataChangedPacketData {
    override val type = SocketDataChangedProtocol.Type.UNKNOWN
}
