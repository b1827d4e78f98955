/*
 * Request data for a tagged statistics event carrying OS and device type; @JvmOverloads lets Java
 * callers omit shareArticle, which then defaults to null.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

import com.ralnebex.inno.lovestar.client.api.http.def.system.HttpSendStatisticsProtocol
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

/**
 * [com.ralnebex.inno.lovestar.client.api.http.def.system.HttpSendStatisticsProtocol] 的请求数据包
 */
class HttpOutboundSendStatisticsPacketData @JvmOverloads constructor(
    val tag: HttpSendStatisticsProtocol.Outbound.Tag,
    val os: String,
    val deviceType: DeviceType,
    val shareArticle: ShareArticle? = null
) {

    /**
     * Identifies a shared article by its id and its author's id.
     */
    class ShareArticle(val articleId: Long, val authorId: Long)
}
