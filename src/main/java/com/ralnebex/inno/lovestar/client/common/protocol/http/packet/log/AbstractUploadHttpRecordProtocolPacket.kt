/*
 * Base for packets that upload HTTP records. send adds the record ids from the outbound data to
 * recordIds, serializes that data, and returns the future from sendRequest. The response object is
 * an HttpInboundUploadHttpRecordPacketData. putAdditionalInfoInResponseData sets its ids to the
 * remembered list, so the event that triggerEvent posts to the event manager carries the ids that
 * were uploaded.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.log

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUploadHttpRecordPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadHttpLogPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.serializer.HttpOutboundUploadHttpLogPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
abstract class AbstractUploadHttpRecordProtocolPacket : AbstractSecuredHttpProtocolPacket() {
	/**
	 * Ids are appended on every send and never removed in this class, so one instance builds up
	 * the ids of all its sends.
	 */
	private val recordIds: MutableList<Long> = ArrayList()

	override fun createInboundData() {
		inboundData = HttpInboundUploadHttpRecordPacketData()
	}

	override fun putAdditionalInfoInResponseData() {
		(inboundData as HttpInboundUploadHttpRecordPacketData).ids = this.recordIds
	}

	fun send(data: HttpOutboundUploadHttpLogPacketData): CancellableFuture {
		this.recordIds.addAll(data.recordIds)
		return sendRequest(HttpOutboundUploadHttpLogPacketDataSerializer.serialize(data))
	}

	@Suppress("UselessCallOnNotNull")
	override fun triggerEvent() {
		httpEventManager
			.postUploadHttpRecordPacketReceivedEvent(inboundData as HttpInboundUploadHttpRecordPacketData)
	}
}
