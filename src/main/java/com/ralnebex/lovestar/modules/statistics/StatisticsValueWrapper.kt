/*
 * Holds one buffered statistics event with its optional device info, the network type at recording
 * and the record time in milliseconds.
 */
package com.ralnebex.lovestar.modules.statistics

import com.ralnebex.inno.lovestar.client.api.http.def.statistics.HttpDeviceStatisticsProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.DeviceStatisticsInfo

class StatisticsValueWrapper(
    val functionDefine: FunctionDefine,
    val deviceInfo: DeviceStatisticsInfo?,
    val networkType: HttpDeviceStatisticsProtocol.NetworkType,
    val recordTime: Long
)
