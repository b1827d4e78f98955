/*
 * Device and environment details for statistics requests. deviceType defaults to ANDROID, and
 * latitude and longitude default to null when omitted. Only systemInfo, channelId and networkState
 * must be non-null.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics

import com.ralnebex.inno.lovestar.client.api.http.def.statistics.HttpDeviceStatisticsProtocol
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

/**
 * Because this is a data class, it gets equals, hashCode and copy, so a variant differing in one
 * field can be made with copy.
 */
data class CommonStatisticsInfo(
    val deviceType: DeviceType = DeviceType.ANDROID,
    // 系统信息
    val systemInfo: String,
    // IEMI 标识
    val iemi: String?,
    // android id，如果有，可上传
    val androidId: String?,
    // 推广渠道
    val channelId: Int,
    // 联网方式
    val networkState: HttpDeviceStatisticsProtocol.NetworkType,
    // 设备信息
    val deviceInfo: String?,
    // 设备分辨率
    val resolution: String?,
    // 设备存储大小
    val memory: Long?,
    // 纬度 可选
    val latitude: Float? = null,
    // 经度 可选
    val longitude: Float? = null,
)
