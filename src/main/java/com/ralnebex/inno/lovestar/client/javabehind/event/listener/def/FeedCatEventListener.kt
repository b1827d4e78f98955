/*
 * Declares callbacks for socket packets from the cat model package: couple bind and break-up,
 * getting cat food, food status, a food reminder and recalling the cat. It extends
 * SocketEventListener, and every callback is an onPacketReceived overload, so the static type of
 * the packet passed in decides which one runs. None of the six has a default body, so an
 * implementer must override all of them.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.common.event.listener.def.SocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBreakUpPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleFoodStatusPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleGetCatFoodPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRecallCatPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRemindGetCatFoodPacketData

interface FeedCatEventListener : SocketEventListener {

    /**
     * The couple bind and break-up packets come from the cat inbound package, so they are types
     * separate from the event objects MeEventListener receives and need their own handling.
     */
    fun onPacketReceived(data: SocketInboundCoupleBindPacketData)

    fun onPacketReceived(data: SocketInboundCoupleBreakUpPacketData)

    fun onPacketReceived(data: SocketInboundCoupleGetCatFoodPacketData)

    fun onPacketReceived(data: SocketInboundCoupleFoodStatusPacketData)

    fun onPacketReceived(data: SocketInboundCoupleRemindGetCatFoodPacketData)

    fun onPacketReceived(data: SocketInboundCoupleRecallCatPacketData)
}
