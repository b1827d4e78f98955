package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LogoutOtherDeviceRequestData

object HttpOutboundLogoutOtherDevicePacketDataSerializer {
    @JvmStatic
    fun serialize(data: LogoutOtherDeviceRequestData): JsonObject {
        // Only the target device's UUID is sent, under "duuid".
        return JsonBuilder().append("duuid", data.deviceUuid).build()
    }
}
