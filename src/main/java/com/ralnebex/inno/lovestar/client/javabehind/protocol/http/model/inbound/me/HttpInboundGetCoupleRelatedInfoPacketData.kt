/*
 * Holds counters returned for the couple, such as kiss, letter, schedule and message counts plus
 * video and voice durations; every field starts at zero.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetCoupleRelatedInfoPacketData : HttpInboundPacketData() {

    var kissCount: Int = 0
    var momentPicCount: Int = 0
    var loveListCount: Int = 0
    var loveLetterCount: Int = 0
    var scheduleCount: Int = 0
    var videoDuration: Int = 0
    var voiceDuration: Int = 0
    var gameCount: Int = 0
    var messageCount: Int = 0

}
