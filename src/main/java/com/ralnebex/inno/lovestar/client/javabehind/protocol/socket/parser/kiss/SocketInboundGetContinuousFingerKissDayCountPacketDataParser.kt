/*
 * Builds the continuous finger-kiss day count packet from one socket JSON object by reading three
 * flat keys, with no nested objects. The two day counts use the OrZero readers and the last kiss
 * time uses the OrNotSet reader, so an absent count and an absent time come back with different
 * defaults.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundGetContinuousFingerKissDayCountPacketData

object SocketInboundGetContinuousFingerKissDayCountPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundGetContinuousFingerKissDayCountPacketData {
        val continuousDays = getIntegerOrZero(jsonObject, "dys")
        val lastKissTime = getLongOrNotSet(jsonObject, "lstkss")
        val maxContinuousDays = getIntegerOrZero(jsonObject, "mxdys")
        // The constructor arguments are positional, so this order has to match the packet data
        // class: current run, last kiss time, then longest run.
        return SocketInboundGetContinuousFingerKissDayCountPacketData(
            continuousDays,
            lastKissTime,
            maxContinuousDays
        )
    }

}
