/*
 * Root of all inline bot query responses, holding the request uuid and an abstract success flag.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot

abstract class CrAbstractSocketInboundInlineBotQueryPacketData protected constructor(
    val uuid: String,
) {
    abstract val isOperationSuccessful: Boolean
}
