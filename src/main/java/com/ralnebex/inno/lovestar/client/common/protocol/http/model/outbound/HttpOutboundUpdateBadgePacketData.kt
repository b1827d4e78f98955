/*
 * Plain holder of a badge count and the update type applied to it.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound

import com.ralnebex.inno.lovestar.client.baseapi.http.def.HttpUpdateBadgeProtocol

class HttpOutboundUpdateBadgePacketData(
    val count: Int,
    val updateType: HttpUpdateBadgeProtocol.UpdateType
)
