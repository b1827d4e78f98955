/*
 * Asks the server whether a newer version exists, through v1/ver/chk. The outbound data is fixed
 * at construction, and send serializes it each time it is called. The overridden hooks work on the
 * reply: createInboundData makes an empty HttpInboundCheckNewVersionPacketData, parse fills it
 * from the raw response text with the dedicated parser, and triggerEvent posts it to the event
 * manager.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.parser.HttpInboundCheckNewVersionPacketDataParser
import com.ralnebex.inno.lovestar.client.common.protocol.http.serializer.HttpOutboundCheckNewVersionPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "v1/ver/chk")
class HttpCheckNewVersionPacket(
	callback: HttpCallback?,
	private val outboundData: HttpOutboundCheckNewVersionPacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {

	override fun createInboundData() {
		inboundData = HttpInboundCheckNewVersionPacketData()
	}

	/**
	 * A JsonException from malformed response text propagates out of parse rather than being
	 * caught here.
	 */
	@Throws(JsonException::class)
	override fun parse(rawData: String) {
		// The cast needs inboundData to hold the object from createInboundData; any other value
		// makes it throw.
		HttpInboundCheckNewVersionPacketDataParser
			.parse(rawData, inboundData as HttpInboundCheckNewVersionPacketData)
	}

	fun send(): CancellableFuture {
		return sendRequest(HttpOutboundCheckNewVersionPacketDataSerializer.serialize(outboundData))
	}

	@Suppress("UselessCallOnNotNull")
	override fun triggerEvent() {
		httpEventManager
			.postCheckNewVersionPacketReceivedEvent(inboundData as HttpInboundCheckNewVersionPacketData)
	}
}
