/*
 * Carries an AbstractArticle and a banned expiry time, both nullable and null until they are
 * assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle

class HttpInboundCreateArticlePacketData : HttpInboundPacketData() {
    var article: AbstractArticle? = null

    var bannedExpiredTime: Long? = null
}
