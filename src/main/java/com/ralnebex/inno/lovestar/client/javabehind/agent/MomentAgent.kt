/*
 * Entry point for the logged-in user's moments. Each send method wraps its data and callback in
 * one HTTP packet, sends it and returns a CancellableFuture. The cache methods read and write
 * MomentCache under myUserId and assemble cached data into Moment objects. Comment changes all go
 * through updateComments, which stores the whole moment again with an adjusted comment count. The
 * unread comment count, the background and the red dot state are kept in UserRegistry, also keyed
 * by myUserId.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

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
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.model.moment.Moment
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentComment
import com.ralnebex.inno.lovestar.client.javabehind.assembler.moment.MomentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.adapter.MomentCacheDataAdapter
import com.ralnebex.inno.lovestar.client.javabehind.cache.adapter.MomentCommentCacheDataAdapter
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.MomentCache
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment.HttpCreateMomentCommentPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment.HttpCreateMomentPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment.HttpEditMomentSettingsPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment.HttpGetMomentCommentListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment.HttpGetMomentListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment.HttpGetMomentPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment.HttpGetMomentUnreadCountPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment.HttpGetUnreadCommentMomentListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment.HttpRemoveMomentCommentPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment.HttpRemoveMomentPacket
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCacheDataImpl
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCommentCacheData

/**
 * The couple's moments: requests, the cached moments and their comments, the unread comment count
 * and the red dot, all for the logged-in user.
 */
object MomentAgent : AbstractAgent() {

    // ----- requests -----

    fun sendCreateMomentRequest(data: HttpOutboundCreateMomentPacketData, callback: HttpCallback?): CancellableFuture =
        HttpCreateMomentPacket(callback, data).send()

    /**
     * Like every request method here, this only wraps the data and the nullable callback in a
     * packet and sends it; the returned future can cancel the request.
     */
    fun sendCreateMomentCommentRequest(data: HttpOutboundCreateMomentCommentPacketData, callback: HttpCallback?): CancellableFuture =
        HttpCreateMomentCommentPacket(callback, data).send()

    fun sendEditMomentSettingsRequest(data: HttpOutboundEditMomentSettingsPacketData, callback: HttpCallback?): CancellableFuture =
        HttpEditMomentSettingsPacket(callback, data).send()

    fun sendGetMomentCommentListRequest(data: HttpOutboundGetMomentCommentListPacketData, callback: HttpCallback?): CancellableFuture =
        HttpGetMomentCommentListPacket(callback, data).send()

    fun sendGetMomentListRequest(data: HttpOutboundGetMomentListPacketData, callback: HttpCallback?): CancellableFuture =
        HttpGetMomentListPacket(callback, data).send()

    fun sendGetMomentRequest(data: HttpOutboundGetMomentPacketData, callback: HttpCallback?): CancellableFuture =
        HttpGetMomentPacket(callback, data).send()

    /**
     * The unread count request has no payload, only the callback.
     */
    fun sendGetMomentUnreadCountRequest(callback: HttpCallback?): CancellableFuture =
        HttpGetMomentUnreadCountPacket(callback).send()

    fun sendGetUnreadCommentMomentListRequest(callback: HttpCallback?): CancellableFuture =
        HttpGetUnreadCommentMomentListPacket(callback).send()

    fun sendRemoveMomentCommentRequest(data: HttpOutboundRemoveMomentCommentPacketData, callback: HttpCallback?): CancellableFuture =
        HttpRemoveMomentCommentPacket(callback, data).send()

    fun sendRemoveMomentRequest(data: HttpOutboundRemoveMomentPacketData, callback: HttpCallback?): CancellableFuture =
        HttpRemoveMomentPacket(callback, data).send()

    // ----- cached moments -----

    /** Throws when the moment is not cached. */
    fun getMomentFromCache(momentId: Long): Moment =
        MomentAssembler.assemble(MomentCache.getMomentCacheData(myUserId, momentId).get())

    fun getMomentListFromCache(): List<Moment> = MomentAssembler.assemble(MomentCache.getMomentListFromCache(myUserId))

    fun getUnreadCommentMomentListFromCache(): List<Moment> =
        MomentAssembler.assemble(MomentCache.getUnreadCommentMomentListFromCache(myUserId))

    fun store(data: MomentCacheData) {
        MomentCache.store(myUserId, data)
    }

    fun store(momentList: List<Moment>) {
        // Each Moment is wrapped in a MomentCacheDataAdapter so the cache can take it as
        // MomentCacheData; the whole list is stored in one call.
        MomentCache.store(myUserId, momentList.map { MomentCacheDataAdapter(it) })
    }

    /**
     * Adds a single id to the stored moment list ids and keeps the others, unlike
     * updateMomentListIdSet, which replaces them.
     */
    fun storeIdIntoMomentList(momentId: Long) {
        MomentCache.storeIdIntoMomentList(myUserId, momentId)
    }

    fun updateMomentListIdSet(idSet: Set<Long>) {
        // Clearing first makes the stored ids match idSet exactly. Storing alone would keep ids
        // that are no longer in the list; for example, stored {1,2,3} and idSet {2,4} leave {2,4}.
        MomentCache.clearMomentListIdSet(myUserId)
        MomentCache.storeMomentListIdSet(myUserId, idSet)
    }

    fun updateUnreadCommentMomentListIdSet(idSet: Set<Long>) {
        // Same clear-then-store replacement as updateMomentListIdSet, here for the moments with
        // unread comments.
        MomentCache.clearUnreadCommentMomentListIdSet(myUserId)
        MomentCache.storeUnreadCommentMomentListIdSet(myUserId, idSet)
    }

    fun remove(momentId: Long) {
        MomentCache.remove(myUserId, momentId)
    }

    /** Adds the comment to the cached moment, if that moment is cached. */
    fun storeComment(momentId: Long, comment: MomentCommentCacheData) {
        // The comment is added at the end of the cached list and commentCount grows by one. No id
        // check is made, so storing the same comment twice lists it twice.
        updateComments(momentId) { it + comment }
    }

    /** The comments replace those of the cached moment, if that moment is cached. */
    fun storeCommentList(momentId: Long, commentList: List<MomentComment>) {
        // The new list replaces the cached comments instead of merging with them, and commentCount
        // moves by the difference between the two list sizes.
        updateComments(momentId) { commentList.map { MomentCommentCacheDataAdapter(it) } }
    }

    fun removeComment(momentId: Long, commentId: Long) {
        // A comment id that is not in the list leaves the list, and therefore commentCount,
        // unchanged.
        updateComments(momentId) { comments -> comments.filter { it.id != commentId } }
    }

    /**
     * Does nothing when the moment is not cached, so comment changes for an uncached moment are
     * not kept.
     */
    private fun updateComments(momentId: Long, change: (List<MomentCommentCacheData>) -> List<MomentCommentCacheData>) {
        val cached = MomentCache.getMomentCacheData(myUserId, momentId)
        if (cached.isPresent) {
            val moment = cached.get()
            // change gets the current cached comment list and returns the list to store.
            val comments = change(moment.commentCacheDataList)
            // All other fields carry over from the cached moment. commentCount moves by the change
            // in list size rather than being set to comments.size, which keeps comments that are
            // counted but not cached. For example, a count of 10 with 3 cached comments becomes 4
            // cached and a count of 11 after one is added.
            MomentCache.store(
                myUserId,
                MomentCacheDataImpl(
                    moment.id, moment.senderId, moment.timestamp, moment.location, moment.content,
                    moment.commentCount + comments.size - moment.commentCacheDataList.size, comments
                )
            )
        }
    }

    // ----- background, unread comments and red dot -----

    fun getMomentBackground(): String = UserRegistry.getMomentBackground(myUserId)

    /**
     * If no count is stored, it reads as 0.
     */
    fun getUnreadMomentCommentCount(): Int = UserRegistry.getUnreadMomentCommentCount(myUserId) ?: 0

    fun storeUnreadCommentCount(count: Int) {
        UserRegistry.storeUnreadMomentCommentCount(myUserId, count)
    }

    fun clearUnreadCommentCount() {
        storeUnreadCommentCount(0)
    }

    /** 0 when no cursor is stored. */
    fun getRedDotCursor(): Long = UserRegistry.getRedDotCursor(myUserId).or(0L)

    fun storeRedDotCursor(cursor: Long) {
        // The cursor is stored as given. Unlike the cursors in ChatCursorAgent, nothing here stops
        // it from moving back.
        UserRegistry.storeRedDotCursor(myUserId, cursor)
    }

    fun isRedDotVisible(): Boolean = UserRegistry.isRedDotVisible(myUserId)

    fun setRedDotVisible() {
        // Visibility is a stored flag under myUserId. Within this object, setRedDotVisible and
        // hideRedDot are its only writers.
        UserRegistry.storeRedDotVisible(myUserId, true)
    }

    fun hideRedDot() {
        UserRegistry.storeRedDotVisible(myUserId, false)
    }
}
