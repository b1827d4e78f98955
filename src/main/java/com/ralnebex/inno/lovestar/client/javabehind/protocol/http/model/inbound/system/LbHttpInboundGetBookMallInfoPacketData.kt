package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.misc.BookMall

/**
 * 乐包拉取图书商城列表原始结构数据。
 */
class LbHttpInboundGetBookMallInfoPacketData : HttpInboundPacketData() {
    /**
     * 星小卖客户端展示的图书商城列表。
     */
    var malls: List<BookMall>? = null

    /**
     * 原始结构数据。
     */
    var rawData: String? = null
}
