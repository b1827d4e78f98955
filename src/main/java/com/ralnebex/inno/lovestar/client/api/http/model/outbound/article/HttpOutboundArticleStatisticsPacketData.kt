/*
 * Holds one article statistics report to be sent over HTTP: session and device details, the
 * article with its page and position, and a list of view counts for each article. Only sessionId
 * and categoryId are required; every other field is nullable.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

/**
 * 文章统计上报
 */
class HttpOutboundArticleStatisticsPacketData(
    /**
     * sessionId
     */
    val sessionId: String,
    /**
     * 操作系统版本号
     */
    val osVersion: String?,
    /**
     *  当前时间戳
     */
    val timestamp: Long?,
    /**
     *  点击时间戳
     */
    val clickTimeStamp: Long?,
    /**
     * 动态id
     */
    val articleId: Long?,
    /**
     *  当前页码
     */
    val page: Int?,
    /**
     *  在这一页的位置
     */
    val position: Int?,
    /**
     * 列表id
     */
    val listId: String?,
    /**
     * 作者id
     */
    val authorId: Long?,
    /**
     * 文章类型
     */
    val articleType: ArticleType?,
    /**
     * 文章集合
     */
    val articleInfoList: List<ArticleInfo>?,
    /**
     * 操作系统名称
     */
    val osName: String?,
    /**
     * 设备类型
     */
    val deviceType: DeviceType?,
    /**
     * 性别
     */
    val gender: Gender?,
    /**
     * 分类id
     */
    val categoryId: Long,
    /**
     * 一个屏幕的数量
     */
    val articleCountPerScreen: Int?
) {
    /**
     * One entry of articleInfoList. Unlike the outer report, all four values are required, so each
     * entry names an article, its author, its type and a view count.
     */
    class ArticleInfo(
        /**
         * 动态id
         */
        val articleId: Long,
        /**
         * 作者id
         */
        val authorId: Long,
        /**
         * 文章类型
         */
        val articleType: ArticleType,
        /**
         * 曝光的数量
         */
        val viewCount: Long
    )
}
