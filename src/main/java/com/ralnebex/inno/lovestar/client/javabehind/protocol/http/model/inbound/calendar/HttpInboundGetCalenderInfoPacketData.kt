package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * One month of the kiss calendar: the status of each day.
 */
class HttpInboundGetCalenderInfoPacketData : HttpInboundPacketData() {
    var year: Int = 0
    var month: Int = 0
    var calenderInfoList: ImmutableList<Int> = ImmutableList.of()
}
