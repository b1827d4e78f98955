/*
 * Forwards red packet requests and the milestone status lookup to RedPacketAgent through a private
 * getter, and keeps no state. The three send overloads differ only in their packet data type, so
 * the compiler picks the matching agent overload.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundGetRedPacketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketConfirmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.core.model.redpacket.RedPacketMilestoneStatus
import com.ralnebex.inno.lovestar.client.javabehind.agent.RedPacketAgent

object RedPacketFacade {
    fun getRedPacketMilestoneStatus(): RedPacketMilestoneStatus? {
        return agent.getRedPacketMilestoneStatus()
    }

    fun send(data: SocketOutboundGetRedPacketPacketData) {
        agent.send(data)
    }

    fun send(data: SocketOutboundRedPacketConfirmPacketData) {
        agent.send(data)
    }

    fun send(data: SocketOutboundRedPacketGetMilestoneStatusPacketData) {
        agent.send(data)
    }

    /**
     * Returns the RedPacketAgent object itself on every access, so every call in this facade
     * reaches the same target through one place.
     */
    private val agent: RedPacketAgent
        get() = RedPacketAgent
}
