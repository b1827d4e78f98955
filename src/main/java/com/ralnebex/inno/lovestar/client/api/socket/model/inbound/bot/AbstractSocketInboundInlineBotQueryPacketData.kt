/*
 * A successful inline bot query result that also carries the next paging offset.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot

abstract class AbstractSocketInboundInlineBotQueryPacketData protected constructor(
    uuid: String,
    val nextOffset: Int,
) : AbstractSocketInboundSucceededInlineBotQueryPacketData(uuid)
