/*
 * Reads the normal client config from an HTTP response. Three nested objects (upload, customer
 * service and statistics) are taken from the data object, and their fields are copied into the
 * caller's packet. The statistics interval and limit are wrapped together in a StatisticsConfig.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.config

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.config.HttpInboundGetNormalConfigPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.config.StatisticsConfig

import kotlin.jvm.JvmStatic

object HttpInboundGetNormalConfigPacketDataParser {

    @Throws(JsonException::class)
    @JvmStatic
    fun parse(rawData: String, data: HttpInboundGetNormalConfigPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        val uploadConfig = JsonParser.getJsonObject(dataObject, "upldcnfg")
        val customerServiceConfig = JsonParser.getJsonObject(dataObject, "cscnfg")
        // 埋点日志上报相关配置在此处下发
        val statisticsConfig = JsonParser.getJsonObject(dataObject, "brrypntcnfg")

        // All three nested lookups run before any field is written, so if one of them throws, data
        // is left unchanged.
        data.limitUploadSize = uploadConfig.getIntegerOrDefault("mxsz", 0)
        data.maxNormalUploadSize = uploadConfig.getIntegerOrDefault("smplmxsz", 0)
        data.qq = customerServiceConfig.getIntegerOrDefault("qq", 123456)

        // These use the NotSet helpers instead of a fixed default, so StatisticsConfig receives
        // the not-set value whenever the server omits intrvl or lmt.
        val requestInterval = statisticsConfig.getIntegerOrNotSet("intrvl")
        val recordLimit = statisticsConfig.getIntegerOrNotSet("lmt")
        data.statisticsConfig = StatisticsConfig(requestInterval, recordLimit)
    }
}
