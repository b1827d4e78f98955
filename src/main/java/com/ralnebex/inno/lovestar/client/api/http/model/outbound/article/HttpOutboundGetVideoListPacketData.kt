/*
 * Pairs a nullable videoId with an isDetail flag.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

class HttpOutboundGetVideoListPacketData(val videoId: Long?, val isDetail: Boolean)
