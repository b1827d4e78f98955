/*
 * Base for the moment HTTP packets: it keeps the secured packet behaviour of its parent and gives
 * each subclass the same moment agent and event manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.MomentAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MomentEventManager

abstract class AbstractHttpMomentPacket(callback: HttpCallback?) :
    AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * The getter returns the MomentAgent object on every access, so all packets read and write one
     * shared agent state.
     */
    protected val agent: MomentAgent
        get() = MomentAgent
    protected val eventManager: MomentEventManager
        get() = MomentEventManager
}
