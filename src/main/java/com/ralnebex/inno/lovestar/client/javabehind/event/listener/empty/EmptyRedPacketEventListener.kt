/*
 * Gives empty handlers for three socket red-packet payloads, so a concrete RedPacketEventListener
 * can override only the ones it needs.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundGetRedPacketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.RedPacketEventListener

/**
 * 以处理[RedPacketEventListener]的子类中不被外部需要的事件。这样做的好处是可以让子类的代码更加简洁，不用逐一的写空处理方法。
 */
abstract class EmptyRedPacketEventListener : RedPacketEventListener {
    /**
     * All three methods share the name onPacketReceived, and the payload's compile-time type picks
     * which one a call reaches. Each payload class therefore needs its own override.
     */
    override fun onPacketReceived(data: SocketInboundGetRedPacketPacketData) {
        // do nothing.
    }

    override fun onPacketReceived(data: SocketInboundRedPacketGetBalancePacketData) {
        // do nothing.
    }

    override fun onPacketReceived(data: SocketInboundRedPacketGetMilestoneStatusPacketData) {
        // do nothing.
    }
}
