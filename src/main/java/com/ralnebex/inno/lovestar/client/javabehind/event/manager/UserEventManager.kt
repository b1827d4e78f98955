/*
 * Delivers user events to registered UserEventListeners in registration order through fire, which
 * logs and skips any listener that throws. Information and mood change events are built here from
 * a user id, while status events arrive already built. Register ignores a listener already present
 * by equals.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.UserEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserInformationChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserMoodChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusReceivedEvent
import java.util.concurrent.ConcurrentLinkedQueue

object UserEventManager {

    /**
     * Private, unlike the socket manager's queue, so only register and unregister change it.
     */
    private val listeners = ConcurrentLinkedQueue<UserEventListener>()

    /**
     * One new event object is created per post and shared by all listeners of that call.
     */
    fun postUserInformationChangedEvent(userId: Long) {
        fire { it.on(UserInformationChangedEvent(userId)) }
    }

    fun postUserMoodChangedEvent(userId: Long) {
        fire { it.on(UserMoodChangedEvent(userId)) }
    }

    fun postUserStatusReceivedEvent(event: UserStatusReceivedEvent) {
        fire { it.on(event) }
    }

    fun register(listener: UserEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: UserEventListener) {
        listeners.remove(listener)
    }

    private fun fire(callback: Callback<UserEventListener>) {
        listeners.forEach {
            try {
                callback.execute(it)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }

}
