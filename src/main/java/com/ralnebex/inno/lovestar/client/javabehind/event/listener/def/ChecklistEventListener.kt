/*
 * Declares checklist callbacks that mix an HTTP cursor result, a generic HTTP edit result and a
 * socket change push. It does not extend SocketEventListener.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist.HttpInboundGetChecklistRedDotCursorPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.checklist.SocketInboundChecklistChangedPacketData

interface ChecklistEventListener {
    fun onPacketReceived(data: HttpInboundGetChecklistRedDotCursorPacketData)

    /**
     * Takes the base HTTP packet type, so the task-specific result is not exposed to this
     * callback.
     */
    fun onEditChecklistTask(data: HttpInboundPacketData)

    fun onPacketReceived(data: SocketInboundChecklistChangedPacketData)
}
