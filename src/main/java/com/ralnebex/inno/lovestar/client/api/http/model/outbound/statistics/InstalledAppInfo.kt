/*
 * Holds an installed app's name and its update and statistics timestamps; every field is nullable.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics

data class InstalledAppInfo(
    val appName: String?,
    /**
     * Http请求格式要求必须毫秒时间戳
     */
    val updateTime: Long?,
    /**
     * Http请求格式要求必须毫秒时间戳
     */
    val statisticsTime: Long?
)
