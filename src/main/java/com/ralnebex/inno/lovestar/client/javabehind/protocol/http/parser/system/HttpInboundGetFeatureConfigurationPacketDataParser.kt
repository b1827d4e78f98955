/*
 * Reads feature settings from a response payload into the data object: "is" sets isFullFeatured
 * and "intrvl" sets interval.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.getBoolean
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetFeatureConfigurationPacketData

object HttpInboundGetFeatureConfigurationPacketDataParser {
    /**
     * <pre>
     * {
     * "is": true,
     * "intrvl": 10000
     * }
    </pre> *
     */
    @JvmStatic
    fun parse(rawData: String, data: HttpInboundGetFeatureConfigurationPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawData))
        val isFullFeatured = getBoolean(dataObject, "is")
        // Each field is only assigned when its key yields a non-null value, so missing keys keep
        // the data object's current values.
        if (isFullFeatured != null) {
            data.isFullFeatured = isFullFeatured
        }
        val interval = getInteger(dataObject, "intrvl")
        if (interval != null) {
            // toInt narrows the value to Int for the interval field; the sample's 10000 is stored
            // as 10000.
            data.interval = interval.toInt()
        }
    }
}
