/*
 * Builds the JSON body of an HTTP-log upload. The public serialize turns each HttpRecord in the
 * map's values into a JSON object through a private overload, and collects them in one array under
 * rtl.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.datamodel.HttpRecord
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadHttpLogPacketData
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

object HttpOutboundUploadHttpLogPacketDataSerializer {
    fun serialize(data: HttpOutboundUploadHttpLogPacketData): JsonObject {
        // Only the map's values are sent, and the keys are dropped. Array order follows the map's
        // iteration order, and an empty map produces an empty rtl array.
        val reportsResult = data.reportsResult
        val httpRecordArr = JSONUtil.createJsonArray()
        for (httpRecord in reportsResult.values) {
            // This call resolves to the private HttpRecord overload by argument type, not to the
            // public method.
            httpRecordArr.put(serialize(httpRecord))
        }
        return JsonBuilder()
            .append("rtl", httpRecordArr)
            .build()
    }

    /**
     * Maps one record to fixed short keys. The enum-like fields httpType, domainType and
     * networkType contribute their value, and every other field is appended as it is.
     */
    private fun serialize(httpRecord: HttpRecord): JsonObject {
        return JsonBuilder()
            .append("ptms", httpRecord.urlCount)
            .append("st", httpRecord.interval)
            .append("sts", httpRecord.statusCode)
            .append("ip", httpRecord.ip)
            .append("dt", httpRecord.day)
            .append("rt", httpRecord.httpType.value)
            .append("ut", httpRecord.domainType.value)
            .append("dns", httpRecord.dnsServer)
            .append("cl", httpRecord.dataLength)
            .append("rsd", httpRecord.requestServerDomain)
            .append("rsip", httpRecord.requestServerIp)
            .append("nt", httpRecord.networkType.value)
            .append("uid", httpRecord.userId)
            .append("utmstp",httpRecord.updateTime)
            .build()
    }
}
