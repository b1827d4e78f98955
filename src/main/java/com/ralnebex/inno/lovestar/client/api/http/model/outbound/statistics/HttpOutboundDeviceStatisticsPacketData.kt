package com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics

/**
 * [com.ralnebex.inno.lovestar.client.api.http.def.statistics.HttpDeviceStatisticsProtocol] 对应的出站数据包
 */
class HttpOutboundDeviceStatisticsPacketData(val statisticsInfo: List<StatisticsInfo>)
