/*
 * A shared registry that calls every registered listener, in the order they were added, each time
 * notificationReceived runs.
 */
package com.ralnebex.inno.lovestar.client.javabehind.notification

import java.util.concurrent.CopyOnWriteArrayList

object NotificationService {
    /**
     * The list is copy-on-write, so onNotification may add or remove listeners without breaking
     * the loop that is running.
     */
    private val listeners: MutableCollection<NotificationListener> = CopyOnWriteArrayList()
    fun addListener(listener: NotificationListener) {
        listeners.add(listener)
    }

    fun notificationReceived() {
        for (listener in listeners) {
            listener.onNotification()
        }
    }

    fun removeListener(listener: NotificationListener?) {
        listeners.remove(listener)
    }
}
