/*
 * Describes one device as immutable constructor fields: id, type, description, IP, system,
 * version, current-device flag, location and last active time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

/**
 * Every field is a non-null val, so all nine values must be supplied at construction.
 */
class HttpInboundLoggedInDevice(
    /**
     * 全局唯一的设备Id。
     */
    val deviceUuid: String,
    /**
     * 设备类型。
     */
    val deviceType: DeviceType,
    /**
     * 设备描述信息。
     */
    val deviceInformation: String,
    /**
     * 设备IP地址。
     */
    val ip: String,
    /**
     * 设备操作系统。
     */
    val os: String,
    /**
     * 设备SDK版本。
     */
    val version: String,
    /**
     * 是否是当前设备。
     */
    val isCurrentDevice: Boolean,
    /**
     * IP所属地理位置信息。
     */
    val location: String,
    /**
     * 最后活跃时间。
     */
    val lastActiveTime: Long
)
