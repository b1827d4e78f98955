/*
 * Uploads log data to the rpt/ur endpoint, the same url the cache-data packet uses. send
 * serializes the outbound data and returns the future from sendRequest. No response hooks are
 * overridden.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.log

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadLogPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.serializer.HttpOutboundUploadLogPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "rpt/ur")
@NotThreadSafe
class UploadLogProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
	fun send(data: HttpOutboundUploadLogPacketData?): CancellableFuture {
		// A null data throws NullPointerException at the !! before serialization, so no future is
		// returned.
		return sendRequest(HttpOutboundUploadLogPacketDataSerializer.serialize(data!!))
	}
}
