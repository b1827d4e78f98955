/*
 * Takes the continuous finger-kiss day count reply and saves its count, last kiss time and maximum
 * continuous day count in FingerKissAgent. It then posts the same parsed data as an event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.FingerKissAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundGetContinuousFingerKissDayCountPacketDataParser

@SocketInboundPacket("FNGRKSSDYS")
class SocketInboundGetContinuousFingerKissDayCountPacket : AbstractSocketInboundFingerKissPacket() {
    override fun process(jsonObject: JsonObject) {
        val packetData = SocketInboundGetContinuousFingerKissDayCountPacketDataParser.parse(jsonObject)
        FingerKissAgent.storeContinuousFingerKissDayCount(packetData.count)
        FingerKissAgent.storeLastFingerKissTime(packetData.lastKissTime)
        FingerKissAgent.storeMaxContinuousFingerKissDayCount(packetData.maxContinuousDays)
        // Posted last, so FingerKissAgent already holds all three new values by the time the event
        // goes out.
        eventManager.postPacketReceivedEvent(packetData)
    }
}
