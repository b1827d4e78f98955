/*
 * Builds the JSON body of the socket authentication message tagged "AUTH": user id, token, device
 * type, device identifier and the client clock in milliseconds, all read from shared singletons at
 * serialization time.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.outbound

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

@SocketOutboundPacket("AUTH")
class SocketOutboundAuthenticationPacket : AbstractSocketOutboundPacket() {
    override fun getSerializedData(): JsonObject {
            // The start-auth event fires each time the body is built, before any field is read, so
            // listeners are told even if a getter below throws.
            UtilityFactory.getMessageListenerManager().fireStartAuthEvent()
            return JsonBuilder()
                    .append("msuid", UtilityFactory.getMe().userId)
                    .append("tk", UtilityFactory.getClientSettings().token)
                    .append("dvtp", UtilityFactory.getClientSettings().deviceType.value)
                    .append("devuuid", DeviceUuidGeneratorProxy.get().deviceUuid)
                    .append("mct", System.currentTimeMillis())
                    .build()
        }
}
