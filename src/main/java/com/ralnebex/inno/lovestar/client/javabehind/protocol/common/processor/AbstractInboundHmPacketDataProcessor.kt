/*
 * Gives subclasses the current user's id, read from the me-agent on every access.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.processor

import com.ralnebex.inno.lovestar.client.common.factory.AgentFactory

abstract class AbstractInboundHmPacketDataProcessor {

    protected val myUid: Long
        get() = AgentFactory.getMeAgent().userId
}
