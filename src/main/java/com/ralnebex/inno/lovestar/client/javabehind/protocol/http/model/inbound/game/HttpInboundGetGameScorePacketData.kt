/*
 * Holds the user's game score, stars, title and current level, all zero or empty until assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/** 获取游戏金币与星星响应数据类.  */
class HttpInboundGetGameScorePacketData : HttpInboundPacketData() {
    var score: Long = 0
    var stars = 0
    var title = ""
    var currentLevel = 0
}
