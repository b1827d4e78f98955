/*
 * Builds an outbound payload that ties comment content to a moment id and passes the uuid up to
 * the shared unique-packet base class.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.common.AbstractUniqueHttpOutboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentCommentContent

class HttpOutboundCreateMomentCommentPacketData(
    uuid: String,
    val momentId: Long,
    val content: MomentCommentContent
) : AbstractUniqueHttpOutboundPacketData(uuid)
