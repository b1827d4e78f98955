/*
 * Holds just a moment id as the payload of an outbound request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment

class HttpOutboundGetMomentCommentListPacketData(
    val momentId: Long
)
