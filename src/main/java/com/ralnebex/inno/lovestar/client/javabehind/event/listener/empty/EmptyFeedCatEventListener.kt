/*
 * Implements the feed-cat listener with an empty body for each socket packet it overrides, so a
 * subclass overrides only the cat-food, recall, bind or break-up notifications it cares about. The
 * class is abstract, and any listener members not overridden here must come from the subclass.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.FeedCatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBreakUpPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleFoodStatusPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleGetCatFoodPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRecallCatPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRemindGetCatFoodPacketData

abstract class EmptyFeedCatEventListener : FeedCatEventListener {

    /**
     * All six handlers share the name onPacketReceived and are resolved by the packet's static
     * type. To handle one, override it with the identical parameter type, since a different type
     * silently adds an overload that these calls never reach.
     */
    override fun onPacketReceived(data: SocketInboundCoupleFoodStatusPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundCoupleBindPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundCoupleBreakUpPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundCoupleGetCatFoodPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundCoupleRecallCatPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundCoupleRemindGetCatFoodPacketData) {
        // empty implementation
    }
}
