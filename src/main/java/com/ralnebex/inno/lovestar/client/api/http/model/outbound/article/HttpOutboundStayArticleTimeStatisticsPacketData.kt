/*
 * Carries one Int stay time as the whole payload.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

class HttpOutboundStayArticleTimeStatisticsPacketData(val stayTime: Int)
