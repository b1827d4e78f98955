/*
 * Converts HttpRecord to and from a JsonObject keyed by short names, such as "st" for interval and
 * "utmstp" for update time. The String overload of deserialize parses the text with
 * Serializer.createJsonObject and passes the object to the JsonObject overload, so parse failures
 * surface there as JsonException. serialize always writes twelve keys, and adds "ip" and "rt" only
 * when those fields are non-null. deserialize reads all fourteen keys, each with its own fallback
 * for a missing entry.
 */
package com.ralnebex.inno.lovestar.client.common.cache.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.common.datamodel.HttpRecord
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbstractHttpUploadHttpRecordProtocol
import com.ralnebex.inno.lovestar.client.core.json.EntityAssembler
import com.ralnebex.inno.lovestar.client.core.model.network.DomainType
import com.ralnebex.inno.lovestar.client.core.model.network.HttpType

import kotlin.jvm.JvmStatic

/**
 * [HttpRecord]序列化器。
 */
object HttpRecordCacheDataSerializer {
    /**
     * 反序列化原始数据成[HttpRecord]。
     *
     * @param rawData 原始数据
     * @return 反序列化后的对象
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): HttpRecord = deserialize(Serializer.createJsonObject(rawData))

    /**
     * A missing "nt" falls back to NetworkType.UNKNOWN's value before conversion, while the other
     * integer and long keys go through the NotSet readers.
     */
    @JvmStatic
    fun deserialize(jsonObject: JsonObject): HttpRecord {
        // Arguments are positional, so their order must follow HttpRecord's constructor. The key
        // named in each call is what ties a field to the key that serialize writes for it.
        val httpRecord = HttpRecord(
            jsonObject.getLongOrNotSet("st"),
            jsonObject.getIntegerOrNotSet("ptms"),
            JsonParser.getStringOrEmpty(jsonObject, "dt"),
            jsonObject.getIntegerOrNotSet("sts"),
            JsonParser.getStringOrEmpty(jsonObject, "ip"),
            HttpType.from(jsonObject.getIntegerOrNotSet("rt")),
            JsonParser.getStringOrEmpty(jsonObject, "dns"),
            DomainType.from(jsonObject.getIntegerOrNotSet("ut")),
            jsonObject.getLongOrNotSet("cl"),
            JsonParser.getStringOrEmpty(jsonObject, "rsd"),
            JsonParser.getStringOrEmpty(jsonObject, "rsip"),
            AbstractHttpUploadHttpRecordProtocol.NetworkType.from(
                jsonObject.getIntegerOrDefault(
                    "nt",
                    AbstractHttpUploadHttpRecordProtocol.NetworkType.UNKNOWN.value
                )
            ),
            jsonObject.getLongOrNotSet("uid"),
            jsonObject.getLongOrNotSet("utmstp")
        )
        return httpRecord
    }

    @JvmStatic
    fun serialize(record: HttpRecord): JsonObject {
        val jsonObject = JsonBuilder()
            .append("st", record.interval)
            .append("ptms", record.urlCount)
            .append("dt", record.day)
            .append("sts", record.statusCode)
            .append("ut", record.domainType.value)
            .append("dns", record.dnsServer)
            .append("cl", record.dataLength)
            .append("rsd", record.requestServerDomain)
            .append("rsip", record.requestServerIp)
            .append("nt", record.networkType.value)
            .append("uid", record.userId)
            .append("utmstp", record.updateTime)
            .build()
        // ip is skipped when null, so reading the record back gives the field getStringOrEmpty's
        // result rather than null.
        record.ip?.also {
            EntityAssembler.putString("ip", it, jsonObject)
        }
        // httpType is written as its value, and only when it is non-null. A missing "rt" is passed
        // from getIntegerOrNotSet into HttpType.from.
        record.httpType?.also {
            jsonObject.put("rt", it.value)
        }
        return jsonObject
    }
}
