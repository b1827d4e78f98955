/*
 * Names an article and a category, with a nullable cursor and version for paging.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

class HttpOutboundGetRelatedArticleListPacketData(
    val articleId: Long,
    val referCategoryId: Long,
    val cursor: Long?,
    val version: Long?,
)
