/*
 * Carries promotion-change and token-refresh events on its own EventBus. The two post overloads
 * forward the given event unchanged, so only these two event types can be posted through this
 * object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.bus

import com.ralnebex.inno.lovestar.client.core.event.bus.AbstractEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.model.system.PromotionChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.system.RefreshTokenSuccessEvent

import org.greenrobot.eventbus.EventBus

object SystemEventBus : AbstractEventBus() {

    var registered = false
    private val eventBus = EventBus()

    override fun getEventBus(): EventBus = eventBus

    fun post(event: PromotionChangedEvent) {
        eventBus.post(event)
    }

    fun post(event: RefreshTokenSuccessEvent) {
        eventBus.post(event)
    }
}
