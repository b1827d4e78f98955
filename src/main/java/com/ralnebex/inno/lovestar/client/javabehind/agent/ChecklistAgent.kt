/*
 * Gives the checklist feature one entry point: it reads cached first pages of tasks and the
 * red-dot state from the per-user registry, and it builds and sends the HTTP checklist packets.
 * Every cache read and write is keyed by myUserId. The three page requests go through one private
 * builder and differ only in direction and cursor. Edit, partial fetch and red-dot cursor requests
 * each wrap their own packet. No send method here writes to the registry, so storing a fetched
 * cursor or toggling the red dot is up to the caller.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.def.checklist.HttpGetChecklistProtocol.Outbound.RequestType
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundEditChecklistTaskPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundGetChecklistPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundGetPartialChecklistPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.model.checklist.ChecklistTask
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.checklist.ChecklistTaskParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.checklist.HttpEditChecklistTaskPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.checklist.HttpGetChecklistPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.checklist.HttpGetChecklistRedDotCursorPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.checklist.HttpGetPartialChecklistPacket

object ChecklistAgent : AbstractAgent() {
    /**
     * Decodes the cached page with ChecklistTaskParser. A missing cache entry and a parse that
     * yields null both give an empty list, so callers never get null.
     */
    fun getChecklistFirstPageFromCache(): List<ChecklistTask> {
        val data = UserRegistry.getCheckListFirstPageData(myUserId)
        if (data != null) {
            return ChecklistTaskParser.parseList(data) ?: emptyList()
        }
        return emptyList()
    }

    fun getFinishedChecklistFirstPageFromCache(): List<ChecklistTask> {
        val data = UserRegistry.getFinishedCheckListFirstPageData(myUserId)
        if (data != null) {
            return ChecklistTaskParser.parseList(data) ?: emptyList()
        }
        return emptyList()
    }

    /**
     * Returns whatever cursor was last saved through storeRedDotCursor, passed through from the
     * registry unchanged.
     */
    fun getRedDotCursor(): Long {
        return UserRegistry.getChecklistRedDotCursor(myUserId)
    }

    fun getUnfinishedChecklistFirstPageFromCache(): List<ChecklistTask> {
        val data = UserRegistry.getUnfinishedCheckListFirstPageData(myUserId)
        if (data != null) {
            return ChecklistTaskParser.parseList(data) ?: emptyList()
        }
        return emptyList()
    }

    /**
     * Visibility is a stored per-user flag: hideRedDot and showRedDot only write it, and
     * isRedDotVisible reads it back.
     */
    fun hideRedDot() {
        UserRegistry.storeChecklistRedDotVisibility(myUserId, false)
    }

    fun isRedDotVisible(): Boolean {
        return UserRegistry.isCheckListRedDotVisible(myUserId)
    }

    fun sendEditChecklistTaskRequest(
        data: HttpOutboundEditChecklistTaskPacketData, callback: HttpCallback?
    ): CancellableFuture = HttpEditChecklistTaskPacket(callback, data).send()

    /**
     * Uses the same NEXT direction as the next-page request; the null cursor is the only thing
     * that sets it apart. finished is passed through as given, including null.
     */
    fun sendGetChecklistFirstPageRequest(
        finished: Boolean?, count: Int, callback: HttpCallback?
    ): CancellableFuture =
        sendGetChecklistRequest(RequestType.NEXT, finished, count, null, callback)

    fun sendGetChecklistNextPageRequest(
        finished: Boolean?, count: Int, cursor: Long, callback: HttpCallback?
    ): CancellableFuture =
        sendGetChecklistRequest(RequestType.NEXT, finished, count, cursor, callback)

    /**
     * Builds the same packet as the next-page request, except that RequestType.PREVIOUS is the
     * direction.
     */
    fun sendGetChecklistPreviousPageRequest(
        finished: Boolean?, count: Int, cursor: Long, callback: HttpCallback?
    ): CancellableFuture =
        sendGetChecklistRequest(RequestType.PREVIOUS, finished, count, cursor, callback)

    fun sendGetPartialChecklistRequest(
        data: HttpOutboundGetPartialChecklistPacketData, callback: HttpCallback?
    ): CancellableFuture = HttpGetPartialChecklistPacket(callback, data).send()

    /**
     * Returns nothing, so the caller learns the outcome only through callback.
     */
    fun sendGetRedDotCursorRequest(callback: HttpCallback?) {
        HttpGetChecklistRedDotCursorPacket(callback).send()
    }

    fun showRedDot() {
        UserRegistry.storeChecklistRedDotVisibility(myUserId, true)
    }

    fun storeRedDotCursor(cursor: Long) {
        UserRegistry.storeChecklistRedDotCursor(myUserId, cursor)
    }

    /**
     * Packs direction, finished filter, page size and optional cursor into one packet data object,
     * sends it, and returns the future so callers can cancel.
     */
    private fun sendGetChecklistRequest(
        direction: RequestType, finished: Boolean?, count: Int, cursor: Long?, callback: HttpCallback?
    ): CancellableFuture {
        val data = HttpOutboundGetChecklistPacketData(direction, finished, count, cursor)
        return HttpGetChecklistPacket(callback, data).send()
    }
}
