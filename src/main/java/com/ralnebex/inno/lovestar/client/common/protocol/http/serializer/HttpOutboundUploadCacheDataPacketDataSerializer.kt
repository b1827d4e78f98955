/*
 * Builds the JSON body of an upload-cache-data request. It holds a fixed request type, the query
 * under sql and its result under sr.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.baseapi.http.def.HttpUploadLogProtocol
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadCacheDataPacketData

object HttpOutboundUploadCacheDataPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundUploadCacheDataPacketData): JsonObject {
        // tp is not taken from the packet data. It is always the UPLOAD_CACHE_DATA value, while
        // the upload-log serializer puts UPLOAD_LOG under the same key.
        return JsonBuilder()
            .append("tp",HttpUploadLogProtocol.Outbound.RequestType.UPLOAD_CACHE_DATA.value)
            .append("sql",data.query)
            .append("sr",data.result)
            .build()
    }
}
