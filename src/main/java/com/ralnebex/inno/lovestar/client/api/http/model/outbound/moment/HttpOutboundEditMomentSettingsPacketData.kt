/*
 * Holds one background URL string as an outbound settings payload.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment

class HttpOutboundEditMomentSettingsPacketData(
    val backgroundUrl: String
)
