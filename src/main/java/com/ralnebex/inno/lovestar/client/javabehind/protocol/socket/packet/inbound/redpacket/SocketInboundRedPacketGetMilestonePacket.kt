/*
 * Handles the "MSS" push carrying red-packet milestone status. The JSON is parsed into a status
 * object, and RedPacketAgent stores the raw JSON text. The parsed object is then posted to the
 * red-packet event manager for the UI.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.redpacket

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.RedPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.redpacket.SocketInboundRedPacketGetMilestonePacketDataParser

@SocketInboundPacket("MSS")
class SocketInboundRedPacketGetMilestonePacket : AbstractSocketInboundRedPacketPacket() {

    override fun process(jsonObject: JsonObject) {
        // Unlike the balance packet, only the raw JSON string is stored here; the parsed object is
        // used just for the event.
        val data: SocketInboundRedPacketGetMilestoneStatusPacketData = SocketInboundRedPacketGetMilestonePacketDataParser.parse(jsonObject)
        // 存储红包里程碑数据
        RedPacketAgent.storeRedPacketMilestoneStatus(jsonObject.toString())
        // 然后就去通知UI吧，数据已经回来了
        eventManager.postPacketReceivedEvent(data)
    }
}
