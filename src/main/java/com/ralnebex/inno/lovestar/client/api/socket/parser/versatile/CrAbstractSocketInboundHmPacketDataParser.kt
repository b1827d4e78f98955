/*
 * Open base class whose protected helpers let subclassing packet parsers read common envelope
 * fields. parseServerTimestamp expects the node returned by getDataNode, not the outer packet, so
 * subclasses fetch "data" first.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.versatile

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getLongOrNotSet

open class CrAbstractSocketInboundHmPacketDataParser {

    protected fun getDataNode(jsonObject: JsonObject): JsonObject =
        JsonParser.getJsonObject(jsonObject, "data")

    /**
     * A missing "r" reads as 0.
     */
    protected fun parseResultCode(jsonObject: JsonObject): Int =
        getIntegerOrDefault(jsonNode = jsonObject, key = "r", default = 0)

    protected fun parseServerTimestamp(dataNode: JsonObject): Long =
        getLongOrNotSet(jsonNode = dataNode, key = "stms")

    /**
     * Falls back to an empty string when "uuid" is absent.
     */
    protected fun parseUuid(jsonObject: JsonObject): String =
        JsonParser.getStringOrEmpty(jsonNode = jsonObject, key = "uuid")
}
