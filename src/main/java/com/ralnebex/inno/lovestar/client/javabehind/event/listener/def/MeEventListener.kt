/*
 * Declares callbacks about the current user: an HTTP result for changing mood and three event
 * objects for binding, unbinding and pairing unbinding. It is the only listener here that takes
 * event model types instead of packet data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.PairingUserUnboundEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserBoundEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserUnboundEvent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundChangeMyMoodPacketData

interface MeEventListener {
    fun onChangeMyMood(data: HttpInboundChangeMyMoodPacketData)

    fun onUserBound(event: UserBoundEvent)

    fun onUserUnbound(event: UserUnboundEvent)

    fun onPairingCoupleUnbindEvent(event: PairingUserUnboundEvent)
}
