/*
 * Publishes user events on a private EventBus. The online and offline events carry only the user
 * id, while the data-changed event carries the GeneralUser object itself. Subscribers to the first
 * two must therefore look up any further user details elsewhere.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.bus

import com.ralnebex.inno.lovestar.client.core.event.bus.AbstractEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.GeneralUserDataChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserGotOfflineEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserGotOnlineEvent
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser

import org.greenrobot.eventbus.EventBus

object UserEventBus : AbstractEventBus() {

    private val eventBus = EventBus()

    override fun getEventBus(): EventBus = eventBus

    fun postUserDataChangedEvent(user: GeneralUser) {
        eventBus.post(GeneralUserDataChangedEvent(user))
    }

    fun postUserGotOfflineEvent(userId: Long) {
        eventBus.post(UserGotOfflineEvent(userId))
    }

    fun postUserGotOnlineEvent(userId: Long) {
        eventBus.post(UserGotOnlineEvent(userId))
    }
}
