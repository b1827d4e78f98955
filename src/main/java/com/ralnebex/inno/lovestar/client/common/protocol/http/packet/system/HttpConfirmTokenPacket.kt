/*
 * Confirms a token through v1/usr/ctk. send serializes the outbound data given at construction and
 * passes it to sendRequestWithoutTokenForRefreshToken rather than sendRequest. It returns nothing,
 * so callers get no future. The response object is built with that same outbound data, and
 * triggerEvent posts it to the event manager.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundConfirmTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundConfirmTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.serializer.HttpOutboundConfirmTokenPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "v1/usr/ctk")
class HttpConfirmTokenPacket(
	callback: HttpCallback?,
	private val outboundData: HttpOutboundConfirmTokenPacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {

	override fun createInboundData() {
		// Receives the same outboundData instance that send serializes.
		inboundData = HttpInboundConfirmTokenPacketData(outboundData)
	}

	fun send() {
		sendRequestWithoutTokenForRefreshToken(
			HttpOutboundConfirmTokenPacketDataSerializer.serialize(
				outboundData
			)
		)
	}

	@Suppress("UselessCallOnNotNull")
	override fun triggerEvent() {
		httpEventManager
			.postConfirmTokenPacketReceivedEvent(inboundData as HttpInboundConfirmTokenPacketData)
	}
}
