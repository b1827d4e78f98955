/*
 * Dispatches user bound, user unbound, pairing-user unbound and mood-change events to every
 * registered MeEventListener. Each public fire overload wraps the matching listener method in a
 * Callback and passes it to the private fire. The private fire calls the listeners in registration
 * order and logs any Exception a listener throws before moving on to the next one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MeEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.PairingUserUnboundEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserBoundEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserUnboundEvent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundChangeMyMoodPacketData

import java.util.concurrent.ConcurrentLinkedQueue

@Suppress("unused")
object MeEventManager {
    private val listeners: ConcurrentLinkedQueue<MeEventListener> = ConcurrentLinkedQueue()

    fun fire(event: UserBoundEvent) {
        fire(object : Callback<MeEventListener> {
            override fun execute(listener: MeEventListener) {
                listener.onUserBound(event)
            }
        })
    }

    fun fire(event: UserUnboundEvent) {
        fire(object : Callback<MeEventListener> {
            override fun execute(listener: MeEventListener) {
                listener.onUserUnbound(event)
            }
        })
    }

    fun fire(data: HttpInboundChangeMyMoodPacketData) {
        fire(object : Callback<MeEventListener> {
            override fun execute(listener: MeEventListener) {
                listener.onChangeMyMood(data)
            }
        })
    }

    /**
     * This event goes to onPairingCoupleUnbindEvent, not onUserUnbound, so a listener sees the two
     * unbind cases through separate methods.
     */
    fun fire(event: PairingUserUnboundEvent) {
        fire(object : Callback<MeEventListener> {
            override fun execute(listener: MeEventListener) {
                listener.onPairingCoupleUnbindEvent(event)
            }
        })
    }

    fun register(listener: MeEventListener) {
        // A listener equal to one already queued is skipped, so none is notified twice for one
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Unregistering an unknown listener (or none: the homepage's, never made while bound) is a no-op.
     */
    fun unregister(listener: MeEventListener?) {
        listeners.remove(listener)
    }

    private fun fire(callback: Callback<MeEventListener>) {
        // Iteration is weakly consistent. Listeners added or removed while an event is being
        // dispatched, even from inside a callback, may or may not be reached in this pass.
        val iterator: MutableIterator<MeEventListener> = listeners.iterator()

        while (iterator.hasNext()) {
            try {
                callback.execute(iterator.next())
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
