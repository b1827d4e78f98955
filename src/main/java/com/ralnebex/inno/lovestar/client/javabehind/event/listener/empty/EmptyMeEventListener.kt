/*
 * Gives the me-listener empty defaults for the mood-change result and the bound, unbound and
 * pairing-unbind events, so subclasses override only what they need.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MeEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.PairingUserUnboundEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserBoundEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserUnboundEvent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundChangeMyMoodPacketData

abstract class EmptyMeEventListener : MeEventListener {
    override fun onChangeMyMood(data: HttpInboundChangeMyMoodPacketData) { }
    /**
     * These three take event model objects rather than raw packet data; leaving them empty means
     * any binding change goes unhandled.
     */
    override fun onUserUnbound(event: UserUnboundEvent) { }
    override fun onUserBound(event: UserBoundEvent) { }
    override fun onPairingCoupleUnbindEvent(event: PairingUserUnboundEvent) { }
}
