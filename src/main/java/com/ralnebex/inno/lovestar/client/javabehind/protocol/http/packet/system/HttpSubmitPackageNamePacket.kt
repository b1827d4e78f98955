/*
 * Sends a list of package names to usr/sbmtpckgnm as one JSON array. The companion serializer
 * copies each name into the array and wraps it in an object. send passes that object to
 * sendRequest, and the reply is left to the base class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundSubmitPackageNamePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

@HttpRequest(url = "usr/sbmtpckgnm")
@NotThreadSafe
class HttpSubmitPackageNamePacket constructor(
    callback: HttpCallback?,
    private val outboundData: LbHttpOutboundSubmitPackageNamePacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        return sendRequest(serialize(outboundData))
    }

    companion object {
        /**
         * Names are added in iteration order, with no deduplication or filtering, so a packageName
         * of a, b, a yields the array a, b, a under pckgnm. An empty packageName still sends
         * pckgnm with an empty array.
         */
        fun serialize(data: LbHttpOutboundSubmitPackageNamePacketData): JsonObject {
            val jsonArray = JSONUtil.createJsonArray()
            data.packageName.forEach {
                jsonArray.put(it)
            }
            return JsonBuilder()
                .append("pckgnm", jsonArray)
                .build()
        }
    }
}
