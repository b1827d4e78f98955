/*
 * Declares three red packet callbacks, all named onPacketReceived and told apart only by parameter
 * type, in addition to whatever SocketEventListener declares.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundGetRedPacketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.common.event.listener.def.SocketEventListener

/**
 * Overloads resolve at compile time, so a dispatcher must hold each packet at its exact type to
 * reach the right method.
 */
interface RedPacketEventListener : SocketEventListener {
    fun onPacketReceived(data: SocketInboundRedPacketGetMilestoneStatusPacketData)
    fun onPacketReceived(data: SocketInboundRedPacketGetBalancePacketData)
    fun onPacketReceived(data: SocketInboundGetRedPacketPacketData)
}
