/*
 * Holds a single game detail response; game stays null until assigned, so readers must handle its
 * absence.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame

/** 获取游戏详情响应数据类.  */
class HttpInboundGetGamePacketData : HttpInboundPacketData() {
    var game: LbGame? = null
}
