/*
 * Holds a session id, a mall list and raw structured data, all defaulting to empty values.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.misc.Mall

/**
 * The mall list is immutable, so an update replaces the whole list.
 */
class HttpInboundGetMallInfoPacketData : HttpInboundPacketData() {
    /**
     * 会话ID。
     */
    var clientId = ""

    /**
     * 星小卖客户端展示的商城列表。
     */
    var malls: ImmutableList<Mall> =
        ImmutableList.of()

    /**
     * 原始结构数据。
     */
    var rawData = ""
}
