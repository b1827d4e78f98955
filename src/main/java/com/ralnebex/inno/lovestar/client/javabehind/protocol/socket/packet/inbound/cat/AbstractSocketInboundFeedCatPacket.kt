/*
 * Gives the cat and couple inbound socket packets a shared base whose eventManager getter always
 * returns the FeedCatEventManager object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat

import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.FeedCatEventManager

abstract class AbstractSocketInboundFeedCatPacket : AbsSocketInboundPacket() {

    override val eventManager: FeedCatEventManager
        get() = FeedCatEventManager
}
