package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

/**
 * 商城绑定设备入益播的出站请求数据包
 */
class LbHttpOutboundGetMallBrowsePacketData(val bindMallId: Long)
