package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundEditMomentSettingsPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The answer to a change of the moment settings (background), with the request.
 */
class HttpInboundEditMomentSettingsPacketData(val outboundData: HttpOutboundEditMomentSettingsPacketData) : HttpInboundPacketData()
