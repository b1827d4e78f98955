/*
 * Carries an LbArticleReply and a banned expiry time, both nullable and null until assigned, in
 * the same shape as the article-create packet.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbArticleReply

class HttpInboundCreateReplyPacketData : HttpInboundPacketData() {

    var articleReply: LbArticleReply? = null
    var bannedExpiredTime: Long? = null
}
