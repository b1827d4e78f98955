package com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics

/**
 * 设备信息统计
 */
data class DeviceStatisticsInfo(
    val installedApp: List<InstalledAppInfo>?,
)
