/*
 * Builds the list of logged-in devices from a response's JSON text and stores it in a
 * caller-supplied GetLoggedInDevicesResponseData. parse creates the root object itself and passes
 * it to the JsonObject form of getDataObject. tryParseDataNode then looks for the device list,
 * parseDeviceList walks it in order, and parseDevice maps each element's nine keys onto one
 * HttpInboundLoggedInDevice.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.GetLoggedInDevicesResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundLoggedInDevice

/**
 * Parse the content of {@link GetLoggedInDevicesResponseData} from raw JSON-string.
 */
object HttpInboundGetLoggedInDevicesPacketDataParser {
    /**
     * @param rawJson raw JSON-string.
     * @param data inbound data holder.
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: GetLoggedInDevicesResponseData) {
        val jsonObj = JsonFactory.createJsonObject(rawJson)
        val dataObj = HttpResponseDataParser.getDataObject(jsonObj)
        tryParseDataNode(dataObj, data)
    }

    private fun parseDevice(jsonObj: JsonObject): HttpInboundLoggedInDevice {
        // The arguments are positional, so their order must match the HttpInboundLoggedInDevice
        // constructor; the "dv" integer is turned into a DeviceType by DeviceType.from.
        return HttpInboundLoggedInDevice(
            JsonParser.getStringOrEmpty(jsonObj, "uuid"),
            DeviceType.from(jsonObj.getIntegerOrNotSet("dv")),
            JsonParser.getStringOrEmpty(jsonObj, "di"),
            JsonParser.getStringOrEmpty(jsonObj, "ip"),
            JsonParser.getStringOrEmpty(jsonObj, "os"),
            JsonParser.getStringOrEmpty(jsonObj, "ver"),
            jsonObj.getBooleanOrFalse("c"),
            JsonParser.getStringOrEmpty(jsonObj, "sa"),
            jsonObj.getLongOrNotSet("lat")
        )
    }

    private fun parseDeviceList(jsonArr: JsonArray, data: GetLoggedInDevicesResponseData) {
        // A plain mutable ArrayList is assigned here, unlike the Guava immutable lists built by
        // the love-letter and interest parsers.
        val deviceList: MutableList<HttpInboundLoggedInDevice> = ArrayList()
        for (i in 0 until jsonArr.length()) {
            val jsonObj = JsonParser.getJsonObject(jsonArr, i)
            val device = parseDevice(jsonObj)
            deviceList.add(device)
        }
        // The list replaces deviceList only after every element has been parsed, so a throw
        // partway through leaves the holder's previous list in place.
        data.deviceList = deviceList
    }

    private fun tryParseDataNode(dataObj: JsonObject, data: GetLoggedInDevicesResponseData) {
        // Parse "Device list".
        if (JsonParser.hasKey(dataObj, "dl")) {
            // When "dl" is absent, deviceList is never assigned and keeps whatever value the
            // holder already had.
            parseDeviceList(JsonParser.getJsonArray(dataObj, "dl"), data)
        }
    }
}
