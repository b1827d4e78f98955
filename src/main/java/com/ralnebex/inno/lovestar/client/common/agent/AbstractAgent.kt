/*
 * Base class for agents that gives subclasses the current user's id and a way to send outbound
 * packets through the shared connection.
 */
package com.ralnebex.inno.lovestar.client.common.agent

import com.ralnebex.inno.lovestar.client.common.factory.AgentFactory
import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

abstract class AbstractAgent {

    /**
     * This is a computed getter, so each access reads the id from AgentFactory's me-agent again
     * rather than caching it.
     */
    protected val myUserId: Long
        get() = AgentFactory.getMeAgent().userId

    protected fun send(packet: AbstractSocketOutboundPacket) {
        Connection.get().send(packet)
    }

}
