/*
 * Bundles a list of prebuilt JSON request objects under one uuid so that a single outbound packet
 * carries them all.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

class SocketOutboundCombinedRequestPacketData(
    senderUid: Long,
    val uuid: String,
    val requestDataList: List<JsonObject>,
) : SocketOutboundPacketData(senderUid)
