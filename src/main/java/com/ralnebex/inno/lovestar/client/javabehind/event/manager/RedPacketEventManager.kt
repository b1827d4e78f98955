/*
 * Delivers three red-packet socket results to every registered RedPacketEventListener from one
 * singleton: milestone status, red packet and balance. Each postPacketReceivedEvent overload wraps
 * a listener call in a Callback and passes it to the private fire. That method walks the
 * concurrent listener queue in registration order and logs any listener's Exception instead of
 * stopping.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundGetRedPacketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsSocketEventManager
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.RedPacketEventListener
import java.util.concurrent.ConcurrentLinkedQueue

object RedPacketEventManager : AbsSocketEventManager() {

    /**
     * This queue is public, so outside code can read or change it directly without going through
     * the duplicate check in register.
     */
    val listeners: ConcurrentLinkedQueue<RedPacketEventListener> = ConcurrentLinkedQueue()

    /**
     * All three overloads call onPacketReceived, and the static type of data fixes at compile time
     * which listener overload runs.
     */
    fun postPacketReceivedEvent(data: SocketInboundRedPacketGetMilestoneStatusPacketData) {
        fire(Callback { l -> l.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundGetRedPacketPacketData) {
        fire(Callback { l -> l.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundRedPacketGetBalancePacketData) {
        fire(Callback { l -> l.onPacketReceived(data) })
    }

    /**
     * Adding a listener that is already present by equals does nothing, so each event reaches it
     * once.
     */
    fun register(listener: RedPacketEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: RedPacketEventListener) {
        listeners.remove(listener)
    }

    /**
     * A listener that throws an Exception is logged and skipped, and the remaining listeners in
     * the queue still run on the caller's thread.
     */
    private fun fire(callback: Callback<RedPacketEventListener>) {
        for (listener in listeners) {
            try {
                callback.execute(listener)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
