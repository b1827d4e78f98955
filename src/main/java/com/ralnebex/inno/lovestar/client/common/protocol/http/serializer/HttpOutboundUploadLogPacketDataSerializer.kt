/*
 * Builds the JSON body of a log-upload request. It holds the UPLOAD_LOG request type, the date and
 * the status value, and may add the hash and the URL list.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.serializer

import com.google.common.base.Joiner
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.baseapi.http.def.HttpUploadLogProtocol
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadLogPacketData

object HttpOutboundUploadLogPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundUploadLogPacketData): JsonObject {
        return JsonBuilder()
            .append("tp", HttpUploadLogProtocol.Outbound.RequestType.UPLOAD_LOG.value)
            .append("stp", data.date)
            .append("sts", data.status.value)
            .appendIfTrue(data.isHashAvailable, "hash", data.hash)
            .appendIfTrue(!data.urlList.isEmpty(), "lp", Joiner.on(',').join(data.urlList))
            .build()
    }
}
