/*
 * Carries a nullable page cursor for a liked-article list request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

class HttpOutboundGetMyLikedArticleListPacketData(val pageCursor: Long?)
