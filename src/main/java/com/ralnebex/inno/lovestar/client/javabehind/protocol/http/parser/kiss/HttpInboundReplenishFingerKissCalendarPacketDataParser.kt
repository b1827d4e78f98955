/*
 * Copies two integers from a replenish response's data node into the packet data: count from dys
 * and maxContinuousDays from mxdys, each read with getIntegerOrZero.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.kiss

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundReplenishFingerKissCalendarPacketData

object HttpInboundReplenishFingerKissCalendarPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundReplenishFingerKissCalendarPacketData) {
        HttpResponseDataParser.getDataObject(rawData).let {
            data.count = it.getIntegerOrZero("dys")
            data.maxContinuousDays = it.getIntegerOrZero("mxdys")
        }
    }
}
