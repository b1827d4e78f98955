/*
 * Implements SystemEventListener's socket and app-lifecycle callbacks as no-ops, so a subclass
 * overrides only the events it needs.
 */
package com.ralnebex.inno.lovestar.client.common.event.listener.empty

import com.ralnebex.inno.lovestar.client.common.event.listener.def.SystemEventListener

abstract class EmptySystemEventListener : SystemEventListener {
    override fun onSocketStartConnecting() {}

    /**
     * Inbound messages arrive untyped and are dropped here.
     */
    override fun onSocketInboundPacketReceived(msg: Any) {
    }

    override fun onSocketConnectionClosed() {}

    override fun onResponseRequiredPacketSent(protocolName: String) {
    }

    override fun onAppEnteredBackground() {}

    override fun onAppEnteredForeground() {}
}
