/*
 * Gives AbsHttpEventManager its listener queue, which is fetched from MessageListenerManager once,
 * when this object is first initialized.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.common.event.manager.AbsHttpEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener

import java.util.concurrent.ConcurrentLinkedQueue

@Suppress("unused", "MemberVisibilityCanBePrivate")
object HttpEventManager : AbsHttpEventManager() {
    private val listeners: ConcurrentLinkedQueue<MessageListener> = MessageListenerManager.getInstance().getListeners()

    /**
     * Returns the reference fetched at initialization on every call and never fetches it again.
     */
    override fun getListeners(): ConcurrentLinkedQueue<MessageListener> {
        return listeners
    }
}
