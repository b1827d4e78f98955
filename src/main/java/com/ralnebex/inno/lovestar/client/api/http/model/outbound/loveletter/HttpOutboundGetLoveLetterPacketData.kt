/*
 * Holds the numeric id of a single love letter to request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter

class HttpOutboundGetLoveLetterPacketData(
    val letterId: Long,
)
