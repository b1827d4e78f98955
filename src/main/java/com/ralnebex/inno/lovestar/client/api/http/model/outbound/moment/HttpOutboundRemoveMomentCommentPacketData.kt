/*
 * Pairs a moment id with a comment id in one outbound payload.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment

class HttpOutboundRemoveMomentCommentPacketData(
    val momentId: Long,
    val commentId: Long
)
