/*
 * Exchanges public keys with the server through auth/cn. Unlike the other packets here, it extends
 * AbstractHttpProtocolPacket instead of the secured base. It sends through sendRequestWithoutToken
 * and overrides responseNeedDecrypt to return false. The response object is built from the
 * outbound data, filled by the dedicated parser, and posted to the event manager by triggerEvent.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundExchangePublicKeyPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundExchangePublicKeyPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.parser.HttpInboundExchangePublicKeyPacketDataParser
import com.ralnebex.inno.lovestar.client.common.protocol.http.serializer.HttpOutboundExchangePublicKeyPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "auth/cn")
@NotThreadSafe
class HttpExchangePublicKeyPacket(
	callback: HttpCallback?,
	private val outboundData: HttpOutboundExchangePublicKeyPacketData,
) : AbstractHttpProtocolPacket(callback) {


	override fun createInboundData() {
		inboundData = HttpInboundExchangePublicKeyPacketData(outboundData)
	}

	@Throws(JsonException::class)
	override fun parse(rawData: String) {
		// Fills the object made by createInboundData. A JsonException from malformed text
		// propagates out of parse.
		HttpInboundExchangePublicKeyPacketDataParser
			.parse(rawData, inboundData as HttpInboundExchangePublicKeyPacketData)
	}

	fun send(): CancellableFuture {
		return sendRequestWithoutToken(
			HttpOutboundExchangePublicKeyPacketDataSerializer.serialize(
				outboundData
			)
		)
	}

	@Suppress("UselessCallOnNotNull")
	override fun triggerEvent() {
		httpEventManager
			.postExchangePublicKeyPacketReceivedEvent(inboundData as HttpInboundExchangePublicKeyPacketData)
	}

	/**
	 * Unconditionally false for this packet, independent of the response content.
	 */
	override fun responseNeedDecrypt(): Boolean = false
}
