/*
 * Reacts to the "HB" push announcing a red packet. It first asks FundAgent to request the current
 * user's balance, then posts the parsed red-packet data to the red-packet event manager so the UI
 * can be notified.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.redpacket

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.FundAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.redpacket.SocketInboundGetRedPacketPacketDataParser

@SocketInboundPacket("HB")
class SocketInboundGetRedPacketPacket : AbstractSocketInboundRedPacketPacket() {

    /**
     * The balance request goes out before this packet's JSON is parsed, so it is sent even if
     * parsing then fails.
     */
    override fun process(jsonObject: JsonObject) {
        // 有红包，就去取余额
        FundAgent.send(SocketOutboundRedPacketGetBalancePacketData(Me.get().userId))

        // 然后就去通知UI吧
        eventManager.postPacketReceivedEvent(SocketInboundGetRedPacketPacketDataParser.parse(jsonObject))
    }
}
