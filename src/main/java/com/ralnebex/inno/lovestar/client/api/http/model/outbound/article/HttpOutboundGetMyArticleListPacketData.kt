package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

/**
 * 请求参数，用于获取我发布的话题的内容
 */
class HttpOutboundGetMyArticleListPacketData(id: Long?) :
    HttpOutboundGetLatestArticleListPacketData(id)
