package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

import com.ralnebex.inno.lovestar.client.common.datamodel.network.ServerType
import com.ralnebex.inno.client.common.base.model.NetworkType
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbstractHttpOutboundConnectFailedLogPacketData

/**
 * [com.ralnebex.inno.lovestar.client.api.http.def.system.HttpConnectFailedProtocol] 对应的出站数据包
 */
class HttpOutboundConnectFailedLogPacketData(
    clientIp: String?,
    timestamp: Long,
    host: String?,
    val serverType: ServerType,
    hostIp: String?,
    networkType: NetworkType?,
    customMessage: String?
) : AbstractHttpOutboundConnectFailedLogPacketData(
    clientIp, timestamp, host, hostIp, networkType, customMessage
)
