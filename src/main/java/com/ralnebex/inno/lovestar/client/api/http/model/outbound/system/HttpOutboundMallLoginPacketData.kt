package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

/**
 * 商城扫码登录 (绑定) 的出站请求数据包
 */
class HttpOutboundMallLoginPacketData(val bindMallId: Long)
