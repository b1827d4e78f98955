/*
 * Response type for editing my information, keeping the outbound request it answers so the sent
 * values stay available with the reply.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMyInformationRequestData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class EditMyInformationResponseData(
        val requestData: HttpOutboundEditMyInformationRequestData
) : HttpInboundPacketData()
