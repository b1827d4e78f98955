/*
 * Gives callers one place to reach article data for the current user, either from local caches or
 * by sending HTTP packets to the server. The cache methods pass the inherited myUserId into
 * DonutArticleListCache or DonutArticleReplyListCache, so each user's cached lists and reply
 * records are kept under separate keys. Each send method wraps its outbound data, and an optional
 * HttpCallback, in a packet object, calls send(), and returns that call's CancellableFuture.
 * Read-article reporting is split into two steps: storeReadArticleList writes entries into the
 * list cache, and a later updateReadArticleList sends whatever that cache holds as a single
 * request.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.common.model.article.ReadArticleData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundArticleStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundClickCategoryPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateCommonArticleData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateMixImageArticleData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateReplyPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateVideoArticleData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundDeleteArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundDeleteListArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundDetailListStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditBlackPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditCommonArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditMixImageArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditVideoArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleByCategoryPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleByHashPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleReplyListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetMyArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetMyLikedArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetRecommendArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetRelatedArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetReplyMeListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundReadArticleCountPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundRemoveReplyFromMyReplyListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundRemoveReplyPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundReportArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundStayArticleTimeStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundVideoPlayTimeStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundWhetherLikeWithArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundWhetherLikeWithReplyPacketDate
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbArticleReply
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.article.DonutArticleListCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.article.DonutArticleReplyListCache
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpArticleStatisticsPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpCheckDonutArticleUnreadCountPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpClickCategoryStatisticPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpCreateCommonArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpCreateMixImageArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpCreateReplyPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpCreateVideoArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpDeleteArticleListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpDeleteArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpDetailListStatisticsPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpEditBlackPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpEditCommonArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpEditMixImageArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpEditVideoArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetArticleByHashPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetArticleCategoryPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetArticleListByCategoryPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetArticleListDetailByCategoryPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetArticleReplyListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetMyArticleListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetMyLikedArticleListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetRecommendArticleDetailListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetRecommendArticleListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetRelatedArticleListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpGetReplyMeArticleListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpReadArticleCountPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpRemoveReplyFromMyReplyListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpRemoveReplyPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpReportArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpStayArticleTimeStatisticsPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpVideoPlayTimeStatisticsPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpWhetherLikeWithArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article.HttpWhetherLikeWithReplyPacket

/**
 * Declared as an object, so the whole app shares one instance and it holds no state of its own.
 * Every cache call reads myUserId when it runs, so cached data always belongs to whichever user
 * AbstractAgent reports at that moment.
 */
object ArticleAgent : AbstractAgent() {

    /**
     * Reads from the same cache, under the same (myUserId, categoryId) pair, that
     * storeArticleListByCategory writes to. A list stored for category 7 is therefore only
     * returned by a later call with 7 while the same user is active.
     */
    fun getArticleListByCategoryFromCache(categoryId: Long): List<AbstractArticle> =
        DonutArticleListCache.getAllArticleListByCategory(myUserId, categoryId)

    /**
     * Recommended articles have no category, so this list is kept only per user and is filled by
     * storeArticleRecommendList.
     */
    fun getArticleRecommendListFromCache(): List<AbstractArticle> =
        DonutArticleListCache.getAllRecommendArticleList(myUserId)

    /**
     * Writes the category list under the current user; a switch of myUserId between this call and
     * a read means the read will not see these articles.
     */
    fun storeArticleListByCategory(categoryId: Long, articles: List<AbstractArticle>) {
        DonutArticleListCache.storeArticleListByCategory(myUserId, categoryId, articles)
    }

    /**
     * The counterpart of getArticleRecommendListFromCache; both go through DonutArticleListCache
     * with only myUserId as key.
     */
    fun storeArticleRecommendList(articles: List<AbstractArticle>) {
        DonutArticleListCache.storeRecommendList(myUserId, articles)
    }

    /**
     * Clears the reply-list record held for one article under the current user; the created
     * replies and the last request version read below live in the same DonutArticleReplyListCache.
     */
    fun cleanSavedReplyListFromCache(articleId: Long) {
        DonutArticleReplyListCache.clearSavedReplyListRecord(myUserId, articleId)
    }

    /**
     * Returns the replies stored with storeCreatedReply for this article and user, and no others.
     */
    fun getCreatedReplyListFromCache(articleId: Long): List<LbArticleReply> = DonutArticleReplyListCache.getCreatedReplyListData(myUserId, articleId)

    /**
     * The result is nullable, so a caller building a reply-list request has to handle having no
     * version yet rather than assume one.
     */
    fun getLastRequestVersionWithReplyList(articleId: Long): Long? = DonutArticleReplyListCache.getLastRequestVersion(myUserId, articleId)

    /**
     * Removes one reply by replyId from the list that storeCreatedReply fills for this article and
     * user.
     */
    fun removeCreatedReplyFromCache(articleId: Long, replyId: Long) {
        DonutArticleReplyListCache.remove(myUserId, articleId, replyId)
    }

    /**
     * Calls the store overload that takes an LbArticleReply; Kotlin chooses between this one and
     * the Long version overload by the third argument's type alone.
     */
    fun storeCreatedReply(articleId: Long, reply: LbArticleReply) {
        DonutArticleReplyListCache.store(myUserId, articleId, reply)
    }

    /**
     * Same method name as in storeCreatedReply, but the Long argument picks the version overload,
     * so the stored value is what getLastRequestVersionWithReplyList returns.
     */
    fun storeLastRequestVersion(articleId: Long, version: Long) {
        DonutArticleReplyListCache.store(myUserId, articleId, version)
    }

    /**
     * Typical pattern for the send methods: build the packet from callback and data, send it at
     * once, and hand back the future. The callback may be null, and its delivery is left to the
     * packet.
     */
    fun sendArticleStatisticsRequest(data: HttpOutboundArticleStatisticsPacketData, callback: HttpCallback?): CancellableFuture = HttpArticleStatisticsPacket(callback, data).send()

    /**
     * Carries no outbound data; the packet is built from the callback alone.
     */
    fun sendCheckDonutArticleUnReadCountRequest(callback: HttpCallback?): CancellableFuture = HttpCheckDonutArticleUnreadCountPacket(callback).send()

    /**
     * The packet takes no callback, so the returned future is the caller's only handle on the
     * request.
     */
    fun sendClickCategoryRequest(data: HttpOutboundClickCategoryPacketData): CancellableFuture = HttpClickCategoryStatisticPacket(data).send()

    fun sendCreateCommonArticleRequest(data: HttpOutboundCreateCommonArticleData, callback: HttpCallback?): CancellableFuture = HttpCreateCommonArticlePacket(callback, data).send()

    fun sendCreateMixImageArticleRequest(data: HttpOutboundCreateMixImageArticleData, callback: HttpCallback?): CancellableFuture = HttpCreateMixImageArticlePacket(callback, data).send()

    fun sendCreateReplyRequest(data: HttpOutboundCreateReplyPacketData, callback: HttpCallback?): CancellableFuture = HttpCreateReplyPacket(callback, data).send()

    fun sendCreateVideoArticleRequest(data: HttpOutboundCreateVideoArticleData, callback: HttpCallback?): CancellableFuture = HttpCreateVideoArticlePacket(callback, data).send()

    /**
     * This packet's constructor takes data first and callback second, the reverse of most packets
     * here; the order must match the constructor when it is edited.
     */
    fun sendDeleteArticleListRequest(data: HttpOutboundDeleteListArticlePacketData, callback: HttpCallback?): CancellableFuture = HttpDeleteArticleListPacket(data, callback).send()

    /**
     * Uses the same data-then-callback order as sendDeleteArticleListRequest.
     */
    fun sendDeleteArticleRequest(data: HttpOutboundDeleteArticlePacketData, callback: HttpCallback?): CancellableFuture = HttpDeleteArticlePacket(data, callback).send()

    /**
     * Sent without a callback, like the other statistics requests in this object.
     */
    fun sendDetailListStatisticRequest(data: HttpOutboundDetailListStatisticsPacketData): CancellableFuture = HttpDetailListStatisticsPacket(data).send()

    /**
     * Builds the outbound data here from uid and the operation type, so callers do not construct
     * HttpOutboundEditBlackPacketData themselves.
     */
    fun sendEditBlackRequest(
        uid: Long,
        type: HttpOutboundEditBlackPacketData.BlackListOperationType,
        callback: HttpCallback?,
    ): CancellableFuture = HttpEditBlackPacket(callback, HttpOutboundEditBlackPacketData(uid, type)).send()

    fun sendEditCommonArticleRequest(data: HttpOutboundEditCommonArticlePacketData, callback: HttpCallback?): CancellableFuture = HttpEditCommonArticlePacket(callback, data).send()

    fun sendEditMixImageArticleRequest(data: HttpOutboundEditMixImageArticlePacketData, callback: HttpCallback?): CancellableFuture = HttpEditMixImageArticlePacket(callback, data).send()

    fun sendEditVideoArticleRequest(data: HttpOutboundEditVideoArticlePacketData, callback: HttpCallback?): CancellableFuture = HttpEditVideoArticlePacket(callback, data).send()

    fun sendGetArticleByHashRequest(data: HttpOutboundGetArticleByHashPacketData, callback: HttpCallback?): CancellableFuture = HttpGetArticleByHashPacket(callback, data).send()

    /**
     * Takes neither data nor callback, so the caller gets nothing back except the future.
     */
    fun sendGetArticleCategoryRequest(): CancellableFuture = HttpGetArticleCategoryPacket().send()

    /**
     * Builds the same outbound data as sendGetArticleListByCategory, with false fixed as the
     * second argument and the three paging values passed through as given. For example, categoryId
     * 5 with cursor, version and dbCursor all null produces data (5, false, null, null, null).
     * Only the packet class is different.
     */
    fun sendGetArticleDetailListByCategory(
        callback: HttpCallback?,
        categoryId: Long,
        cursor: Long?,
        version: Long?,
        dbCursor: Long?,
    ): CancellableFuture = HttpGetArticleListDetailByCategoryPacket(callback, HttpOutboundGetArticleByCategoryPacketData(categoryId, false, cursor, version, dbCursor)).send()

    /**
     * Same data as the detail variant above; only the packet type decides which response is
     * requested and handled.
     */
    fun sendGetArticleListByCategory(
        callback: HttpCallback?,
        categoryId: Long,
        cursor: Long?,
        version: Long?,
        dbCursor: Long?,
    ): CancellableFuture = HttpGetArticleListByCategoryPacket(callback, HttpOutboundGetArticleByCategoryPacketData(categoryId, false, cursor, version, dbCursor)).send()

    fun sendGetArticleReplyListRequest(data: HttpOutboundGetArticleReplyListPacketData, callback: HttpCallback?): CancellableFuture = HttpGetArticleReplyListPacket(callback, data).send()

    fun sendGetArticleRequest(data: HttpOutboundGetArticlePacketData, callback: HttpCallback?): CancellableFuture = HttpGetArticlePacket(callback, data).send()

    fun sendGetMyArticleListRequest(data: HttpOutboundGetMyArticleListPacketData, callback: HttpCallback?): CancellableFuture = HttpGetMyArticleListPacket(callback, data).send()

    fun sendGetMyLikedArticleListRequest(data: HttpOutboundGetMyLikedArticleListPacketData, callback: HttpCallback?): CancellableFuture = HttpGetMyLikedArticleListPacket(callback, data).send()

    /**
     * The only difference from sendGetRecommendArticleListRequest in the data is the flag: true
     * here, false there, and each uses its own packet class.
     */
    fun sendGetRecommendArticleDetailListRequest(callback: HttpCallback?): CancellableFuture = HttpGetRecommendArticleDetailListPacket(
        callback,
        HttpOutboundGetRecommendArticleListPacketData(true)
    ).send()

    /**
     * Passes false for the flag that the detail variant sets to true.
     */
    fun sendGetRecommendArticleListRequest(callback: HttpCallback?): CancellableFuture = HttpGetRecommendArticleListPacket(
        callback,
        HttpOutboundGetRecommendArticleListPacketData(false)
    ).send()

    fun sendGetRelatedArticleListRequest(data: HttpOutboundGetRelatedArticleListPacketData, callback: HttpCallback?): CancellableFuture = HttpGetRelatedArticleListPacket(callback, data).send()

    fun sendGetReplyMeListRequest(data: HttpOutboundGetReplyMeListPacketData, callback: HttpCallback?): CancellableFuture = HttpGetReplyMeArticleListPacket(callback, data).send()

    /**
     * Private, and its only caller is updateReadArticleList, so read counts reach the server only
     * through the cached read list.
     */
    private fun sendReadArticleCountRequest(outboundData: HttpOutboundReadArticleCountPacketData): CancellableFuture = HttpReadArticleCountPacket(outboundData).send()

    /**
     * Uses the same packet as sendRemoveReplyFromMyReplyList, but sets articleId, authorId and
     * replyId all to null instead of to real ids.
     */
    fun sendRemoveAllMyReplyList(callback: HttpCallback?): CancellableFuture =
        HttpRemoveReplyFromMyReplyListPacket(
            callback,
            HttpOutboundRemoveReplyFromMyReplyListPacketData(null, null, null)
        ).send()

    /**
     * All three ids go into the outbound data in this order, so swapping articleId and authorId
     * would still compile, since both are Long, but would send wrong values.
     */
    fun sendRemoveReplyFromMyReplyList(articleId: Long, authorId: Long, replyId: Long, callback: HttpCallback?): CancellableFuture =
        HttpRemoveReplyFromMyReplyListPacket(
            callback,
            HttpOutboundRemoveReplyFromMyReplyListPacketData(articleId, authorId, replyId)
        ).send()

    fun sendRemoveReplyRequest(data: HttpOutboundRemoveReplyPacketData, callback: HttpCallback?): CancellableFuture = HttpRemoveReplyPacket(callback, data).send()

    fun sendReportArticleRequest(data: HttpOutboundReportArticlePacketData, callback: HttpCallback?): CancellableFuture = HttpReportArticlePacket(callback, data).send()

    /**
     * Sent without a callback; the caller can only hold on to the returned future.
     */
    fun sendStayTimeRequest(data: HttpOutboundStayArticleTimeStatisticsPacketData): CancellableFuture = HttpStayArticleTimeStatisticsPacket(data).send()

    /**
     * Sent without a callback, the same as sendStayTimeRequest.
     */
    fun sendVideoPlayTimeRequest(data: HttpOutboundVideoPlayTimeStatisticsPacketData): CancellableFuture = HttpVideoPlayTimeStatisticsPacket(data).send()

    fun sendWhetherLikeWithArticleRequest(data: HttpOutboundWhetherLikeWithArticlePacketData, callback: HttpCallback?): CancellableFuture = HttpWhetherLikeWithArticlePacket(callback, data).send()

    /**
     * The data type's name ends in Date, not Data, and has to be written exactly that way at call
     * sites.
     */
    fun sendWhetherLikeWithReplyRequest(data: HttpOutboundWhetherLikeWithReplyPacketDate, callback: HttpCallback?): CancellableFuture = HttpWhetherLikeWithReplyPacket(callback, data).send()

    /**
     * Writes entries that updateReadArticleList later reads from
     * DonutArticleListCache.readArticleList. This list is not kept per user the way the other
     * article lists are.
     */
    fun storeReadArticleList(readArticleDataList: List<ReadArticleData>) {
        DonutArticleListCache.storeReadArticleList(readArticleDataList)
    }

    /**
     * Sends the cached read list as one request, or nothing when the list is empty. For example,
     * if three ReadArticleData entries are cached, one packet with those three is sent. This
     * method does not clear the cache, and it returns Unit, so the request's future is dropped and
     * no result reaches the caller.
     */
    fun updateReadArticleList() {
        // Reads the property once, so the emptiness check and the request both use the same list.
        val readArticleList = DonutArticleListCache.readArticleList
        // Skipping the empty case means no packet is built at all when nothing has been read.
        if (readArticleList.isNotEmpty()) {
            sendReadArticleCountRequest(
                HttpOutboundReadArticleCountPacketData(readArticleList.toMutableList())
            )
        }
    }
}
