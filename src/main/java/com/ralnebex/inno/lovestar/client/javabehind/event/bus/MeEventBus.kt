/*
 * Posts events about the current user on a private EventBus kept apart from the default one. Only
 * the membership event carries data, the new MembershipType. The logout and data-changed events
 * are new empty objects each time, so subscribers must read the current user's state themselves.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.bus

import com.ralnebex.inno.lovestar.client.core.event.bus.AbstractEventBus
import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.CurrentUserBecomeMemberEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.CurrentUserLoggedOutEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.MyUserDataChangedEvent

import org.greenrobot.eventbus.EventBus

object MeEventBus : AbstractEventBus() {

    private val eventBus = EventBus()

    override fun getEventBus(): EventBus = eventBus

    fun postCurrentUserBecomeMemberEvent(type: MembershipType) {
        eventBus.post(CurrentUserBecomeMemberEvent(type))
    }

    fun postCurrentUserLoggedOutEvent() {
        eventBus.post(CurrentUserLoggedOutEvent())
    }

    fun postMyUserDataChangedEvent() {
        eventBus.post(MyUserDataChangedEvent())
    }
}
