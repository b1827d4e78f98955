/*
 * Copies the three dialog texts of an app-evaluate response into the data object: "ttl" to title,
 * "cnclbttntxt" to cancelBtnText and "cnfrmbttntxt" to confirmBtnText.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundAppEvaluatePacketData

object HttpInboundAppEvaluatePacketDataParser {
    /**
     * <pre>
     * {
     * "ttl":"hh",
     * "cnclbttntxt":"hhh",
     * "cnfrmbttntxt":"hahx"
     * }
    </pre> *
     */
    @JvmStatic
    fun parse(rawJson: String, data: HttpInboundAppEvaluatePacketData) {
        val jsonObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
        // All three fields are assigned on every call, each read through getStringOrEmpty rather
        // than guarded by a has check.
        data.title = JsonParser.getStringOrEmpty(jsonObject, "ttl")
        data.cancelBtnText = JsonParser.getStringOrEmpty(jsonObject, "cnclbttntxt")
        data.confirmBtnText = JsonParser.getStringOrEmpty(jsonObject, "cnfrmbttntxt")
    }
}
