/*
 * Handles the "GC" push carrying the red-packet balance. The JSON is parsed once, and FundAgent
 * stores both the parsed data and the raw JSON text. That same data object is then posted to the
 * red-packet event manager for the UI.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.redpacket

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.FundAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.redpacket.SocketInboundRedPacketGetBalancePacketDataParser

@SocketInboundPacket("GC")
class SocketInboundRedPacketGetBalancePacket : AbstractSocketInboundRedPacketPacket() {

    override fun process(jsonObject: JsonObject) {
        // Parsing comes before storage, so a parse failure stores nothing and posts nothing.
        val data: SocketInboundRedPacketGetBalancePacketData = SocketInboundRedPacketGetBalancePacketDataParser.parse(jsonObject)
        // 存储余额。
        FundAgent.storeBalance(data, jsonObject.toString())
        // 然后就去通知UI吧，数据已经回来了
        eventManager.postPacketReceivedEvent(data)
    }
}
