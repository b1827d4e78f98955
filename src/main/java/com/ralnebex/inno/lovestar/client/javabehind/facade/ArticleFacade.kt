/*
 * Exposes the article feature as one stateless singleton that forwards each call to ArticleAgent,
 * handing over packet data and an optional HttpCallback and returning the agent's
 * CancellableFuture so a caller can cancel a pending request. The two cache getters return article
 * lists straight from the agent instead of issuing a request through this object. Only the two
 * report methods do work of their own: they build a HttpOutboundReportArticlePacketData from loose
 * parameters, fixing the report kind, before delegating. A few methods reorder or rename arguments
 * on the way through, so callers must follow this object's signatures rather than the agent's.
 * Statistics-style calls take no callback, which leaves the returned future as the caller's only
 * handle on them.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.common.model.article.ReadArticleData
import com.ralnebex.inno.lovestar.client.api.common.model.report.ReportReason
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
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleByHashPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleReplyListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetMyArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetMyLikedArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetRelatedArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetReplyMeListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundRemoveReplyPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundReportArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundStayArticleTimeStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundVideoPlayTimeStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundWhetherLikeWithArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundWhetherLikeWithReplyPacketDate
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.javabehind.agent.ArticleAgent

/**
 * A Kotlin object with no fields: there is one shared instance, and any state or threading
 * behaviour comes from ArticleAgent.
 */
object ArticleFacade {

    /**
     * Answered from the agent's cache for this categoryId with no request built here, so the
     * result is whatever the agent holds when the call is made.
     */
    fun getArticleListByCategoryFromCache(categoryId: Long): List<AbstractArticle> {
        return ArticleAgent.getArticleListByCategoryFromCache(categoryId)
    }

    /**
     * Cache-only counterpart to the recommended-list requests further down; nothing is sent from
     * this method.
     */
    fun getArticleRecommendListFromCache(): List<AbstractArticle> {
        return ArticleAgent.getArticleRecommendListFromCache()
    }

    /**
     * 文章统计数据
     */
    fun sendArticleStatisticsRequest(
        data: HttpOutboundArticleStatisticsPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        // The callback is nullable and passed through as is; with null, the returned future is the
        // caller's only way to follow or cancel the request.
        return ArticleAgent.sendArticleStatisticsRequest(data, callback)
    }

    /**
     * 查询文章的未读数量
     */
    fun sendCheckDonutArticleUnReadCountRequest(callback: HttpCallback?): CancellableFuture {
        // Only a callback is passed; no request data is built here.
        return ArticleAgent.sendCheckDonutArticleUnReadCountRequest(callback)
    }

    /**
     * 统计用户在文章分类下的点击情况
     */
    fun sendClickCategoryRequest(data: HttpOutboundClickCategoryPacketData): CancellableFuture {
        // No callback parameter exists, so callers that need the outcome must work through the
        // returned CancellableFuture.
        return ArticleAgent.sendClickCategoryRequest(data)
    }

    /**
     * 创建普通文章
     */
    fun sendCreateCommonArticleRequest(
        data: HttpOutboundCreateCommonArticleData,
        callback: HttpCallback?
    ): CancellableFuture {
        // Same shape as the other create and edit methods: the packet is forwarded untouched, and
        // any validation of its contents happens past this object.
        return ArticleAgent.sendCreateCommonArticleRequest(data, callback)
    }

    /**
     * 创建图文交替文章
     */
    fun sendCreateMixImageArticleRequest(
        data: HttpOutboundCreateMixImageArticleData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendCreateMixImageArticleRequest(data, callback)
    }

    /**
     * 创建回复
     */
    fun sendCreateReplyRequest(
        data: HttpOutboundCreateReplyPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendCreateReplyRequest(data, callback)
    }

    /**
     * 创建视频文章
     */
    fun sendCreateVideoArticleRequest(
        data: HttpOutboundCreateVideoArticleData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendCreateVideoArticleRequest(data, callback)
    }

    /**
     * 删除一组文章
     */
    fun sendDeleteArticleListRequest(
        data: HttpOutboundDeleteListArticlePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendDeleteArticleListRequest(data, callback)
    }

    /**
     * 删除文章
     */
    fun sendDeleteArticleRequest(
        data: HttpOutboundDeleteArticlePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendDeleteArticleRequest(data, callback)
    }

    /**
     * 列表的统计数据
     */
    fun sendDetailListStatisticRequest(data: HttpOutboundDetailListStatisticsPacketData): CancellableFuture {
        // Like the click, stay-time and video statistics calls, this takes no callback and relies
        // on the returned future alone.
        return ArticleAgent.sendDetailListStatisticRequest(data)
    }

    /**
     * 修改黑名单
     */
    fun sendEditBlackRequest(
        callback: HttpCallback?,
        uid: Long,
        type: HttpOutboundEditBlackPacketData.BlackListOperationType
    ): CancellableFuture {
        // This method takes the callback first, but the agent receives uid and type first and the
        // callback last; keep that mapping if either signature changes.
        return ArticleAgent.sendEditBlackRequest(uid, type, callback)
    }

    /**
     * 编辑普通文章
     */
    fun sendEditCommonArticleRequest(
        data: HttpOutboundEditCommonArticlePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendEditCommonArticleRequest(data, callback)
    }

    /**
     * 编辑图文交替文章
     */
    fun sendEditMixImageArticleRequest(
        data: HttpOutboundEditMixImageArticlePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendEditMixImageArticleRequest(data, callback)
    }

    /**
     * 编辑视频文章
     */
    fun sendEditVideoArticleRequest(
        data: HttpOutboundEditVideoArticlePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendEditVideoArticleRequest(data, callback)
    }

    /**
     * 根据哈希获取文章
     */
    fun sendGetArticleByHashRequest(
        data: HttpOutboundGetArticleByHashPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendGetArticleByHashRequest(data, callback)
    }

    /**
     * 按分类获取文章详情列表
     */
    fun sendGetArticleDetailListByCategory(
        callback: HttpCallback?,
        categoryId: Long,
        cursor: Long?,
        version: Long?,
        dbCursor: Long?
    ): CancellableFuture {
        // Arguments go through in the same order; cursor, version and dbCursor are nullable and
        // are forwarded unchanged, so any null handling is left to the agent.
        return ArticleAgent.sendGetArticleDetailListByCategory(
            callback,
            categoryId,
            cursor,
            version,
            dbCursor
        )
    }

    /**
     * 按分类获取文章列表
     */
    fun sendGetArticleListByCategory(callback: HttpCallback?, categoryId: Long, cursor: Long?, version: Long?, dbCursor: Long?): CancellableFuture {
        // Same argument list as the detail variant above, routed to the agent's plain list request
        // instead.
        return ArticleAgent.sendGetArticleListByCategory(callback, categoryId, cursor, version, dbCursor)
    }

    /**
     * 获取文章的下的回复列表
     */
    fun sendGetArticleReplyListRequest(
        data: HttpOutboundGetArticleReplyListPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendGetArticleReplyListRequest(data, callback)
    }

    /**
     * 获取文章
     */
    fun sendGetArticleRequest(
        data: HttpOutboundGetArticlePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendGetArticleRequest(data, callback)
    }

    /**
     * 获取本人所有文章
     */
    fun sendGetMyArticleListRequest(
        data: HttpOutboundGetMyArticleListPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendGetMyArticleListRequest(data, callback)
    }

    /**
     * 获取我点赞了的文章
     */
    fun sendGetMyLikedArticleListRequest(
        callback: HttpCallback?,
        data: HttpOutboundGetMyLikedArticleListPacketData
    ): CancellableFuture {
        // The callback comes first here, but the agent takes data then callback, so the two are
        // swapped back in this call.
        return ArticleAgent.sendGetMyLikedArticleListRequest(data, callback)
    }

    /**
     * 获取推荐文章详情列表
     */
    fun sendGetRecommendArticleDetailRequest(callback: HttpCallback?): CancellableFuture {
        // The facade name drops "List"; the request actually sent is the agent's recommended
        // detail-list request.
        return ArticleAgent.sendGetRecommendArticleDetailListRequest(callback)
    }

    /**
     * 获取推荐文章列表
     */
    fun sendGetRecommendArticleRequest(callback: HttpCallback?): CancellableFuture {
        // Takes only a callback; no paging or category data is passed for the recommended list.
        return ArticleAgent.sendGetRecommendArticleListRequest(callback)
    }

    /**
     * 获取相关文章列表
     */
    fun sendGetRelatedArticleListRequest(
        data: HttpOutboundGetRelatedArticleListPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendGetRelatedArticleListRequest(data, callback)
    }

    /**
     * 获取回复我的文章列表
     */
    fun sendGetReplyMeArticleListRequest(
        data: HttpOutboundGetReplyMeListPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        // The facade name says "ArticleList", but the call goes to the agent's reply-me list
        // request.
        return ArticleAgent.sendGetReplyMeListRequest(data, callback)
    }

    /**
     * 上传阅读文章列表
     */
    fun sendReadArticleList() {
        // Unlike the other send methods, this returns no future and takes no callback, so the
        // caller can neither cancel nor observe the upload.
        ArticleAgent.updateReadArticleList()
    }

    /**
     * 清除全部的我的回复
     */
    fun sendRemoveAllMyReplyList(callback: HttpCallback?): CancellableFuture {
        // Only a callback is passed; no reply ids are given here, so which replies are removed is
        // decided past this object.
        return ArticleAgent.sendRemoveAllMyReplyList(callback)
    }

    /**
     * 把回复从我的回复列表移除
     */
    fun sendRemoveReplyFromMyReplyList(
        articleId: Long,
        authorId: Long,
        replyId: Long,
        callback: HttpCallback?
    ): CancellableFuture {
        // The three ids are passed loose in the order articleId, authorId, replyId rather than
        // wrapped in a packet.
        return ArticleAgent.sendRemoveReplyFromMyReplyList(articleId, authorId, replyId, callback)
    }

    /**
     * 移除回复
     */
    fun sendRemoveReplyRequest(
        data: HttpOutboundRemoveReplyPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendRemoveReplyRequest(data, callback)
    }

    /**
     * 举报文章回复
     */
    fun sendReportArticleReplyRequest(
        callback: HttpCallback?,
        replyId: Long,
        authorId: Long,
        articleId: Long,
        articleType: ArticleType?,
        reason: ReportReason?,
        customReason: String?
    ): CancellableFuture {
        // replyId fills the first slot and the type is COMMENT, while articleId moves to the fifth
        // slot so the report still names its article. reason!! throws NullPointerException for a
        // null reason before the agent is reached, even though the parameter type allows null.
        // Example: replyId=7, authorId=3, articleId=42 gives the packet (7, 3, COMMENT, reason,
        // 42, customReason, articleType).
        val data = HttpOutboundReportArticlePacketData(
            replyId, authorId,
            HttpOutboundReportArticlePacketData.ReportArticleType.COMMENT,
            reason!!, articleId, customReason, articleType
        )
        return ArticleAgent.sendReportArticleRequest(data, callback)
    }

    /**
     * 举报文章
     */
    fun sendReportArticleRequest(
        callback: HttpCallback?,
        articleId: Long,
        authorId: Long,
        articleType: ArticleType?,
        reason: ReportReason?,
        customReason: String?
    ): CancellableFuture {
        // Mirrors the reply report, but articleId fills the first slot, the type is ARTICLE, and
        // the fifth slot is null because no separate parent article exists. A non-null reason is
        // required here too, or reason!! throws.
        val data = HttpOutboundReportArticlePacketData(
            articleId, authorId,
            HttpOutboundReportArticlePacketData.ReportArticleType.ARTICLE,
            reason!!, null, customReason, articleType
        )
        return ArticleAgent.sendReportArticleRequest(data, callback)
    }

    /**
     * 停留时间
     */
    fun sendStayTimeRequest(data: HttpOutboundStayArticleTimeStatisticsPacketData): CancellableFuture {
        // No callback; the returned future is the only handle on this statistics request.
        return ArticleAgent.sendStayTimeRequest(data)
    }

    /**
     * 发送视频播放时间
     */
    fun sendVideoPlayTimeRequest(data: HttpOutboundVideoPlayTimeStatisticsPacketData): CancellableFuture {
        // Same pattern as the stay-time request: data only, no callback.
        return ArticleAgent.sendVideoPlayTimeRequest(data)
    }

    /**
     * 判断我是否对文章点赞
     */
    fun sendWhetherLikeWithArticleRequest(
        data: HttpOutboundWhetherLikeWithArticlePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return ArticleAgent.sendWhetherLikeWithArticleRequest(data, callback)
    }

    /**
     * 判断我是否对回复点赞
     */
    fun sendWhetherLikeWithReplyRequest(
        data: HttpOutboundWhetherLikeWithReplyPacketDate,
        callback: HttpCallback?
    ): CancellableFuture {
        // The packet type name ends in "Date" rather than "Data"; it is used as declared.
        return ArticleAgent.sendWhetherLikeWithReplyRequest(data, callback)
    }

    /**
     * 保存阅读文章列表
     */
    fun storeReadArticleList(readArticleDataList: List<ReadArticleData>) {
        // Returns nothing and takes no callback; the list is handed to the agent exactly as
        // received.
        ArticleAgent.storeReadArticleList(readArticleDataList)
    }
}
