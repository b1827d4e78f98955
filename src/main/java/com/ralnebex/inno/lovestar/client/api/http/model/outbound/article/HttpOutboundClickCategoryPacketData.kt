package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

/**
 * 点击分类上报
 */
class HttpOutboundClickCategoryPacketData(
    /**
     * 分类
     */
    val categoryId: Long,
    /**
     * 操作系统版本
     */
    val osVersion: String?,
    /**
     * 设备类型
     */
    val deviceType: DeviceType?,
    /**
     * 操作系统名称
     */
    val osName: String?
)
