/*
 * Offers empty default handlers for the checklist listener, so a subclass can react to just the
 * checklist events it needs while the others do nothing with their data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.ChecklistEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist.HttpInboundGetChecklistRedDotCursorPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.checklist.SocketInboundChecklistChangedPacketData

abstract class EmptyChecklistEventListener : ChecklistEventListener {

    /**
     * The two overloads here are told apart only by parameter type, which a subclass override must
     * match exactly.
     */
    override fun onPacketReceived(data: HttpInboundGetChecklistRedDotCursorPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundChecklistChangedPacketData) {
        // empty implementation
    }

    override fun onEditChecklistTask(data: HttpInboundPacketData) {
        // empty implementation
    }
}
