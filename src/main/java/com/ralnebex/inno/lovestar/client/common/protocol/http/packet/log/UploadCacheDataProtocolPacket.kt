/*
 * Uploads cached data to the rpt/ur endpoint. send serializes the outbound data and hands it to
 * sendRequest, ignoring what that call returns, and the class overrides no response handling.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.log

import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadCacheDataPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.serializer.HttpOutboundUploadCacheDataPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "rpt/ur")
@NotThreadSafe
class UploadCacheDataProtocolPacket : AbstractSecuredHttpProtocolPacket() {
	fun send(data: HttpOutboundUploadCacheDataPacketData?) {
		// A null data throws NullPointerException at the !! before anything is serialized or sent.
		sendRequest(HttpOutboundUploadCacheDataPacketDataSerializer.serialize(data!!))
	}
}
