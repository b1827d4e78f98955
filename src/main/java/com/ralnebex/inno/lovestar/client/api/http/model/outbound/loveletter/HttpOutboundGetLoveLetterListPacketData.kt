/*
 * Holds an optional cursor for a love letter list request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter

class HttpOutboundGetLoveLetterListPacketData(
    val cursor: Long?,
)
