/*
 * Exposes checklist operations as one singleton that forwards every call to ChecklistAgent and
 * adds no logic of its own. The three first-page lists are read synchronously, while the send
 * methods return a CancellableFuture and report through the optional HttpCallback. The first-page,
 * next-page and previous-page requests share the same finished and count arguments, so a caller
 * paging through one list keeps those values fixed and adds a cursor for the later pages.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundEditChecklistTaskPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundGetPartialChecklistPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.model.checklist.ChecklistTask
import com.ralnebex.inno.lovestar.client.javabehind.agent.ChecklistAgent

object ChecklistFacade {

    fun hideChecklistRedDot() {
        ChecklistAgent.hideRedDot()
    }

    fun isChecklistRedDotVisible(): Boolean {
        return ChecklistAgent.isRedDotVisible()
    }

    /**
     * A getter with no backing field, so each read asks the agent again and may see a different
     * list once a request has changed what the agent holds.
     */
    val checklistFirstPageFromCache: List<ChecklistTask>
        get() = ChecklistAgent.getChecklistFirstPageFromCache()

    val finishedChecklistFirstPageFromCache: List<ChecklistTask>
        get() = ChecklistAgent.getFinishedChecklistFirstPageFromCache()

    val unfinishedChecklistFirstPageFromCache: List<ChecklistTask>
        get() = ChecklistAgent.getUnfinishedChecklistFirstPageFromCache()

    fun sendEditChecklistTaskRequest(
        data: HttpOutboundEditChecklistTaskPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ChecklistAgent.sendEditChecklistTaskRequest(data, callback)
    }

    /**
     * The nullable finished flag is forwarded unchanged, so what null selects is decided by the
     * agent and not here.
     */
    fun sendGetChecklistFirstPageRequest(
        finished: Boolean?,
        count: Int,
        callback: HttpCallback?
    ): CancellableFuture {
        return ChecklistAgent.sendGetChecklistFirstPageRequest(finished, count, callback)
    }

    /**
     * The cursor is passed through as given; this object keeps no paging state, so the caller must
     * hold the cursor between calls.
     */
    fun sendGetChecklistNextPageRequest(
        finished: Boolean?,
        count: Int,
        cursor: Long,
        callback: HttpCallback?
    ): CancellableFuture {
        return ChecklistAgent.sendGetChecklistNextPageRequest(finished, count, cursor, callback)
    }

    fun sendGetChecklistPreviousPageRequest(
        finished: Boolean?,
        count: Int,
        cursor: Long,
        callback: HttpCallback?
    ): CancellableFuture {
        return ChecklistAgent.sendGetChecklistPreviousPageRequest(
            finished,
            count,
            cursor,
            callback
        )
    }

    fun sendGetPartialChecklistRequest(
        data: HttpOutboundGetPartialChecklistPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ChecklistAgent.sendGetPartialChecklistRequest(data, callback)
    }
}
