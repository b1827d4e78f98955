/*
 * Wraps the milestone status read by RedPacketMilestoneStatusParser from the whole payload object;
 * no key is read here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.redpacket

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.redpacket.RedPacketMilestoneStatusParser

object SocketInboundRedPacketGetMilestonePacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundRedPacketGetMilestoneStatusPacketData {
        return SocketInboundRedPacketGetMilestoneStatusPacketData(RedPacketMilestoneStatusParser.parse(jsonObject))
    }
}
