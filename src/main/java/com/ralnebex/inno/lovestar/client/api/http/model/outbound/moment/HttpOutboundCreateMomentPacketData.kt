/*
 * Packs moment content with a location string and a numeric timestamp, and hands the uuid to the
 * shared unique-packet base class.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.common.AbstractUniqueHttpOutboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentContent

class HttpOutboundCreateMomentPacketData(
    uuid: String,
    val location: String,
    val timestamp: Long,
    val content: MomentContent
) : AbstractUniqueHttpOutboundPacketData(uuid)
