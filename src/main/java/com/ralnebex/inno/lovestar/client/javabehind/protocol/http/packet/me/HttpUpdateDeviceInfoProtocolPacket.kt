/*
 * Posts the current device info to "usr/udi" on the secured path, with no callback given to the
 * base class. On a successful reply it clears the stored flag that marks the current user as
 * needing a device info update. A failed reply changes nothing, and no listener event is fired.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundUpdateDeviceInfoPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundUpdateDeviceInfoPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.model.Me

/**
 * Description: 更新用户device info
 */
@HttpRequest(url = "usr/udi")
@NotThreadSafe
class HttpUpdateDeviceInfoProtocolPacket(private val requestData: HttpOutboundUpdateDeviceInfoPacketData) : AbstractSecuredHttpProtocolPacket() {

    override fun process(data: HttpInboundPacketData) {
        // On failure the stored flag is left as it is.
        if (!data.isOperationSuccessful) {
            return
        }
        // The flag is keyed by the user id read from Me.get() when the reply is processed, not
        // when the request was sent.
        UserRegistry.storeIsNeedUpdateDeviceInfo(Me.get().userId, false)
    }

    fun send(): CancellableFuture {
        // This serializer's method is named serializer, not serialize as in the other packets.
        val content = HttpOutboundUpdateDeviceInfoPacketDataSerializer.serializer(requestData)
        return sendRequest(content)
    }
}
