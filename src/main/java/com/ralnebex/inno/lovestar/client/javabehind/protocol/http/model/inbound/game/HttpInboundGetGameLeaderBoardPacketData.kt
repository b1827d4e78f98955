/*
 * Holds a game leaderboard response: the board's date range, the user's own rank and score, and
 * the records on the board.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import java.util.Date

/** 获取游戏排行榜响应数据类.  */
class HttpInboundGetGameLeaderBoardPacketData : HttpInboundPacketData() {
    /**
     * Both dates stay null until the response sets them.
     */
    var startDate: Date? = null
    var endDate: Date? = null
    var myRank = 0
    var myScore = 0
    var recordList: List<Record> = emptyList()

    class Record(val score: Int,
                 val startDate: Date,
                 val endDate: Date,
                 val nickname1: String,
                 val nickname2: String)
}
