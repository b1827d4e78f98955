/*
 * Exposes the moment feature operations as a single object: feed, single moments, comments, unread
 * counts, the red dot and the background. Each call is forwarded to MomentAgent with its arguments
 * unchanged. Request methods take an outbound packet data object and an optional HttpCallback, and
 * return the CancellableFuture that MomentAgent produces, so callers can cancel the request. The
 * cache getters return whatever MomentAgent provides. Any logic, caching or threading sits in
 * MomentAgent, since this layer holds no state and adds no checks.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundCreateMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundCreateMomentPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundEditMomentSettingsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundGetMomentCommentListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundGetMomentListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundGetMomentPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundRemoveMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundRemoveMomentPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.model.moment.Moment
import com.ralnebex.inno.lovestar.client.javabehind.agent.MomentAgent

object MomentFacade {

    /**
     * Forwards the comment-list query data and the nullable callback as given. The returned future
     * is MomentAgent's own, not a wrapper.
     */
    fun sendGetMomentCommentListRequest(
            data: HttpOutboundGetMomentCommentListPacketData, callback: HttpCallback?): CancellableFuture {
        return MomentAgent.sendGetMomentCommentListRequest(data, callback)
    }

    /**
     * Creating a comment goes through the same data-plus-callback path as the other comment
     * requests.
     */
    fun sendCreateMomentCommentRequest(
            data: HttpOutboundCreateMomentCommentPacketData, callback: HttpCallback?): CancellableFuture {
        return MomentAgent.sendCreateMomentCommentRequest(data, callback)
    }

    fun sendRemoveMomentCommentRequest(
            data: HttpOutboundRemoveMomentCommentPacketData, callback: HttpCallback?): CancellableFuture {
        return MomentAgent.sendRemoveMomentCommentRequest(data, callback)
    }

    /**
     * This request takes no packet data; only the callback is forwarded.
     */
    fun sendGetMomentUnreadCountRequest(callback: HttpCallback?): CancellableFuture {
        return MomentAgent.sendGetMomentUnreadCountRequest(callback)
    }

    fun sendGetUnreadCommentMomentListRequest(callback: HttpCallback?): CancellableFuture {
        return MomentAgent.sendGetUnreadCommentMomentListRequest(callback)
    }

    /**
     * Clearing the unread comment count here and reading it through getUnreadMomentCommentCount
     * both go to MomentAgent. A read after this call therefore reflects whatever MomentAgent now
     * keeps.
     */
    fun clearUnreadCommentCount() {
        MomentAgent.clearUnreadCommentCount()
    }

    fun getUnreadCommentMomentListFromCache(): List<Moment> {
        return MomentAgent.getUnreadCommentMomentListFromCache()
    }

    fun getUnreadMomentCommentCount(): Int {
        return MomentAgent.getUnreadMomentCommentCount()
    }

    /**
     * The red dot's visibility and hideRedDot are both handled by MomentAgent; this object stores
     * no flag of its own.
     */
    fun isRedDotVisible(): Boolean {
        return MomentAgent.isRedDotVisible()
    }

    fun hideRedDot() {
        MomentAgent.hideRedDot()
    }

    fun sendGetMomentListRequest(
            data: HttpOutboundGetMomentListPacketData, callback: HttpCallback?): CancellableFuture {
        return MomentAgent.sendGetMomentListRequest(data, callback)
    }

    /**
     * Returns MomentAgent's cached feed list directly, without issuing a request through this
     * object.
     */
    fun getMomentListFromCache(): List<Moment> {
        return MomentAgent.getMomentListFromCache()
    }

    fun sendCreateMomentRequest(
            data: HttpOutboundCreateMomentPacketData, callback: HttpCallback?): CancellableFuture {
        return MomentAgent.sendCreateMomentRequest(data, callback)
    }

    fun sendGetMomentRequest(data: HttpOutboundGetMomentPacketData, callback: HttpCallback?): CancellableFuture {
        return MomentAgent.sendGetMomentRequest(data, callback)
    }

    /**
     * Looks up the moment by its id through MomentAgent's cache; the declared return type is
     * non-null.
     */
    fun getMomentFromCache(momentId: Long): Moment {
        return MomentAgent.getMomentFromCache(momentId)
    }

    fun sendRemoveMomentRequest(
            data: HttpOutboundRemoveMomentPacketData, callback: HttpCallback?): CancellableFuture {
        return MomentAgent.sendRemoveMomentRequest(data, callback)
    }

    /**
     * Editing moment settings uses the same forwarding pattern, so cancellation goes through the
     * returned future.
     */
    fun sendEditMomentSettingsRequest(
            data: HttpOutboundEditMomentSettingsPacketData, callback: HttpCallback?): CancellableFuture {
        return MomentAgent.sendEditMomentSettingsRequest(data, callback)
    }

    /**
     * Returns the background string exactly as MomentAgent supplies it.
     */
    fun getMomentBackground(): String {
        return MomentAgent.getMomentBackground()
    }
}
