/*
 * Keeps the red packet milestone status for myUserId in UserRegistry as a raw string and sends red
 * packet socket requests. Each overloaded send wraps one outbound data type in its matching socket
 * packet and passes it to the inherited send. The status is stored unparsed and is parsed only
 * when it is read.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundGetRedPacketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketConfirmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.model.redpacket.RedPacketMilestoneStatus
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.redpacket.RedPacketMilestoneStatusParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.redpacket.SocketOutboundGetRedPacketPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.redpacket.SocketOutboundRedPacketConfirmPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.redpacket.SocketOutboundRedPacketGetMilestonePacket

/**
 * 红包
 */
internal object RedPacketAgent : AbstractAgent() {

    fun storeRedPacketMilestoneStatus(rawData: String) {
        // The string is stored without validation. Because the getter does not catch exceptions
        // from the parser, malformed data fails only when it is read.
        UserRegistry.storeRedPacketMilestoneStatus(myUserId, rawData)
    }

    fun getRedPacketMilestoneStatus(): RedPacketMilestoneStatus? {
        // rawData is null when nothing is stored for this user, and then the result is null.
        val rawData: String? = UserRegistry.getRedPacketMilestoneStatus(myUserId)
        return rawData?.let { RedPacketMilestoneStatusParser.parse(it) }
    }

    fun send(data: SocketOutboundRedPacketConfirmPacketData) {
        // Each send overload maps exactly one data type to its packet class, so adding a new
        // request type needs a new overload.
        send(SocketOutboundRedPacketConfirmPacket(data))
    }

    fun sendGetMilestoneStatusRequest() {
        // The request is filled with myUserId, so callers do not build the data themselves.
        val requestData = SocketOutboundRedPacketGetMilestoneStatusPacketData(
            myUserId
        )
        // Kotlin picks the overload from the static type of requestData, which here is the
        // milestone-status send below.
        send(requestData)
    }

    fun send(data: SocketOutboundRedPacketGetMilestoneStatusPacketData) {
        send(SocketOutboundRedPacketGetMilestonePacket(data))
    }

    fun send(data: SocketOutboundGetRedPacketPacketData) {
        send(SocketOutboundGetRedPacketPacket(data))
    }
}
