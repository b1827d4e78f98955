/*
 * Builds the JSON body of a connection-failure log entry from the server type, client IP,
 * timestamp, host and network type. The host IP and the custom message are optional and go through
 * appendIfNotNull.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundConnectFailedLogPacketData
import com.ralnebex.inno.client.common.base.model.NetworkType

object ConnectFailedLogRequestDataJsonSerializer {
    @JvmStatic
    fun serializer(data: HttpOutboundConnectFailedLogPacketData): JsonObject {
        return JsonBuilder()
                .append("tp", data.serverType.value)
                .append("ip", data.clientIp)
                .append("tmstp", data.timestamp)
                .append("host", data.host)
                .append("nwt", (data.networkType ?: NetworkType.UNKNOWN).value)
                .appendIfNotNull("hostip", data.hostIp)
                .appendIfNotNull("cm", data.customMessage)
                .build()
    }
}
