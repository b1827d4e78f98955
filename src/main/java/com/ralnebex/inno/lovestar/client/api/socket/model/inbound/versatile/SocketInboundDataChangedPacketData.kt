/*
 * Common type for data changed packets, letting handlers branch on the change type.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile.SocketDataChangedProtocol

interface SocketInboundDataChangedPacketData {
    /** 数据变更类型 */
    val type: SocketDataChangedProtocol.Type
}
