/*
 * Holds one reply page with a last-page flag and a version, and keeps the outbound request so that
 * shouldClearCommentList can compare the version that was sent with the one received.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleReplyListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbArticleReply

class HttpInboundGetArticleReplyListPacketData(
    val outboundData: HttpOutboundGetArticleReplyListPacketData
) : HttpInboundPacketData() {

    /**
     * 应答reply列表
     */
    var articleReplyList: ImmutableList<LbArticleReply>? = null

    /**
     * 是否是最后一页
     */
    var isLastPage: Boolean = false

    /**
     * 版本号
     */
    var version: Long = 0L

    /**
     * 非首页请求时，收到的回复页版本与端上的版本不一致，需要清理原有列表数据
     */
    fun shouldClearCommentList() =
        if (outboundData.isRequestForFirstPage()) {
            // A first-page request never clears. On a later page, a sent version of 5 and a
            // received version of 7 gives true, and a null sent version counts as -1.
            false
        } else {
            (outboundData.version ?: -1L) != version
        }
}
