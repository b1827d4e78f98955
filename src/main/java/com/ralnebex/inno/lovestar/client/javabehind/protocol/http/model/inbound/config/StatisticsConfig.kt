package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.config

/**
 * 文件上传统计功能配置.
 *
 * [requestInterval] 上报间隔.
 *
 * [recordLimit] 上报记录条数限制.
 */
data class StatisticsConfig(val requestInterval: Int, val recordLimit: Int)
