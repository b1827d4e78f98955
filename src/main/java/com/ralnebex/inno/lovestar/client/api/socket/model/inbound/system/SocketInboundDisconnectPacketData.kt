package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerSocketErrorType

/** Socket断开 */
open class SocketInboundDisconnectPacketData(
    val errorType: ServerSocketErrorType,
    val reason: String,
    val deviceName: String,
)
