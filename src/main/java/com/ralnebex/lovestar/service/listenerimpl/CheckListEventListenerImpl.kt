/*
 * Turns checklist packets into broadcasts. A socket checklist-changed packet sends a created-list
 * push with the bound user's nickname and the packet's task id. A red-dot cursor packet sends a
 * show-red-dot broadcast with its cursor. Both broadcasts are posted on UiHandlers after 400 ms.
 */
package com.ralnebex.lovestar.service.listenerimpl

import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.ChecklistEventListener
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist.HttpInboundGetChecklistRedDotCursorPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.checklist.SocketInboundChecklistChangedPacketData
import com.ralnebex.lovestar.service.BroadcastSendUtils

class CheckListEventListenerImpl : ChecklistEventListener {

    override fun onPacketReceived(data: SocketInboundChecklistChangedPacketData) {
        UiHandlers.postDelayed(object : Runnable {
            override fun run() {
                // The bound user is read when the runnable runs, not when the packet arrives. If
                // no user is bound, the nickname is an empty string.
                val loveUser = MeFacade.getBoundUser()
                BroadcastSendUtils.sendBroadcastWithCreatedLoveListPush(
                    59397,
                    loveUser?.nickname ?: "", data.taskId
                )
            }
        }, 400)
    }

    /**
     * Edit-task results send no broadcast.
     */
    override fun onEditChecklistTask(data: HttpInboundPacketData) {
    }

    override fun onPacketReceived(data: HttpInboundGetChecklistRedDotCursorPacketData) {
        UiHandlers.postDelayed(object : Runnable {
            override fun run() {
                BroadcastSendUtils.sendBroadcastWithLoveListShowRedDot(data.cursor)
            }
        }, 400L)
    }
}
