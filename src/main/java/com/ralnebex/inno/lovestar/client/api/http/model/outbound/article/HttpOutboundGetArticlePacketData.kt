/*
 * Bundles article id, author id and ArticleType into one read-only payload.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

class HttpOutboundGetArticlePacketData(val id: Long, val authorId: Long, val articleType: ArticleType)
