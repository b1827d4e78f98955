package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerSocketErrorType

/**
 * 当前用户被封禁
 */
class SocketInboundCurrentUserBeBannedPacketData(
    errorType: ServerSocketErrorType,
    reason: String,
    deviceName: String,
    /** 封禁结束时间 */
    val endTime: Long,
    /** 封禁时长 */
    val duration: Long,
) : SocketInboundDisconnectPacketData(errorType, reason, deviceName)
