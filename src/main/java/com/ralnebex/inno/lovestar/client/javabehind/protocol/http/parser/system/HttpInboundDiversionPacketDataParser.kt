/*
 * Reads the diversion tip of a response into the data object. The string overload unwraps the
 * payload and, only when a "tp" object exists, delegates to the JsonObject overload. That overload
 * builds a Tip from the text, url and button texts, plus the integer "p" mapped through
 * Tip.Type.from.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundDiversionPacketData

object HttpInboundDiversionPacketDataParser {
    /**
     * <pre>
     * {
     * "tp": {
     * "txt": "tst txt",
     * "url": "url",
     * "oktxt": "oktxt",
     * "cncltxt": "cncltxt",
     * "p": 1
     * }
     * }
    </pre> *
     */
    @JvmStatic
    fun parse(rawJson: String, data: HttpInboundDiversionPacketData) {
        val jsonObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
        // A response without "tp" leaves data.tip unchanged.
        if (jsonObject.has("tp")) {
            val tipObject = JsonParser.getJsonObject(jsonObject, "tp")
            data.tip = parse(tipObject)
        }
    }

    fun parse(jsonObject: JsonObject): HttpInboundDiversionPacketData.Tip {
        val text = JsonParser.getStringOrEmpty(jsonObject, "txt")
        val url = JsonParser.getStringOrEmpty(jsonObject, "url")
        val okText = JsonParser.getStringOrEmpty(jsonObject, "oktxt")
        val cancelText = JsonParser.getStringOrEmpty(jsonObject, "cncltxt")
        // The integer from "p", 1 in the sample payload, is converted by Tip.Type.from, so which
        // number means which type is decided there, not here.
        val typeInteger = getIntegerOrZero(jsonObject, "p")
        return HttpInboundDiversionPacketData.Tip(text, url, okText, cancelText, HttpInboundDiversionPacketData.Tip.Type.from(typeInteger))
    }
}
