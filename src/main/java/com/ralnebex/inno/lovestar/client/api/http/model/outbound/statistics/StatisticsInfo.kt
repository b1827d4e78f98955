package com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics

/**
 * 统计信息
 */
data class StatisticsInfo(val commonStatistics: CommonStatisticsInfo,
                          val functionStatistics: FunctionStatisticsInfo?,
                          val deviceStatistics: DeviceStatisticsInfo?)
