package com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics

import com.ralnebex.inno.lovestar.client.api.http.def.statistics.HttpDeviceStatisticsProtocol

/**
 * 功能统计
 */
data class FunctionStatisticsInfo(
    // 上一界面的名称
    val prePage: String?,
    // 当前触发的事件
    val actionType: HttpDeviceStatisticsProtocol.ActionType,
    // 事件触发的时间
    val actionTimestamp: Long?,
    // 事件的ID
    val eventId: String?,
)
