package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

/**
 * 用于获取最新话题的内容
 */
open class HttpOutboundGetLatestArticleListPacketData(val id: Long?)
