/*
 * Tells every registered ConvoListEventListener that the conversation list changed, with no data
 * attached. Dispatch runs synchronously on the posting thread over a concurrent queue, in
 * registration order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.ConvoListEventListener

import java.util.concurrent.ConcurrentLinkedQueue

object ConvoListEventManager {

    private val listeners = ConcurrentLinkedQueue<ConvoListEventListener>()

    fun postConvoListChangedEvent() {
        fire(object : Callback<ConvoListEventListener> {
            override fun execute(listener: ConvoListEventListener) {
                listener.onConvoListChanged()
            }
        })
    }

    fun register(listener: ConvoListEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: ConvoListEventListener) {
        listeners.remove(listener)
    }

    private fun fire(callback: Callback<ConvoListEventListener>) {

        val listenerIterator = listeners.iterator()

        while (listenerIterator.hasNext()) {
            // Each listener runs in its own try, so an Exception from one is logged and the rest
            // still get the event. Throwables that are not Exceptions escape and end the loop.
            try {
                callback.execute(listenerIterator.next())
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
