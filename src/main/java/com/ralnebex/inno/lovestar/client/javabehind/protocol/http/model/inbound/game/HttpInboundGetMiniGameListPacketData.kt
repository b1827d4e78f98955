/*
 * Holds the mini game list response as LbMiniGame objects, empty until assigned, with no raw
 * JsonArray kept alongside.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbMiniGame

/**
 * 拿到小游戏列表信息.
 */
class HttpInboundGetMiniGameListPacketData: HttpInboundPacketData() {
    var gameList = emptyList<LbMiniGame>()
}
