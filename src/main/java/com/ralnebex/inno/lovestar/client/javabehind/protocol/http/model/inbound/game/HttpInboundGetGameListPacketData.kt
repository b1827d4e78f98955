/*
 * Holds a game list response both as a raw JsonArray and as LbGame objects; both start empty and
 * nothing here keeps them in step.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonArrayImpl
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame

/** 获取游戏列表的响应实体.  */
class HttpInboundGetGameListPacketData : HttpInboundPacketData() {
    var jsonArray: JsonArray = JsonArrayImpl()
    var gameList = emptyList<LbGame>()
}
