/*
 * Base class for game packets that fixes the inherited event manager to GameEventManager, so
 * subclasses can post through eventManager without naming a manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game

import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.GameEventManager

abstract class AbstractSocketInboundGamePacket : AbsSocketInboundPacket() {

    /**
     * Returns the same GameEventManager object on every read, so every game packet subclass posts
     * to one shared manager.
     */
    override val eventManager: GameEventManager
        get() = GameEventManager
}
