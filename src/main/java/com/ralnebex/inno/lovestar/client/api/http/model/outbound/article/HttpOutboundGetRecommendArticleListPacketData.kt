/*
 * Carries one flag, isDetail, as the whole request payload.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

class HttpOutboundGetRecommendArticleListPacketData(val isDetail: Boolean)
