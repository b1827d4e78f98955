/*
 * Sends a request to the path in the HttpRequest annotation that carries a new cat nickname. The
 * nickname fixed at construction is turned into the request body by
 * HttpOutboundEditCatNicknamePacketDataSerializer. send passes that body to the inherited
 * sendRequest and returns its CancellableFuture. The optional callback goes straight to the base
 * class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.cat.HttpOutboundEditCatNicknamePacketDataSerializer

@HttpRequest(url = "v1/cpl/edtct")
@NotThreadSafe
class HttpEditCatNicknamePacket(
        private val nickname: String,
        callback: HttpCallback?
) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        // The nickname is serialized on each call to send, so one instance always sends the same
        // body.
        return sendRequest(HttpOutboundEditCatNicknamePacketDataSerializer.serialize(nickname))
    }
}
