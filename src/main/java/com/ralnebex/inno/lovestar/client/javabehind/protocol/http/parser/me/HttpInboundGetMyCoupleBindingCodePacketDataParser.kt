/*
 * Copies the binding code and the share URL from the response's data object into a caller-supplied
 * HttpInboundGetMyCoupleBindingCodePacketData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetMyCoupleBindingCodePacketData

internal object HttpInboundGetMyCoupleBindingCodePacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundGetMyCoupleBindingCodePacketData) {
        val jsonObject = HttpResponseDataParser.getDataObject(rawJson)
        // Unlike the url, the code is read with getInteger, which has no default in its name; the
        // url is set only after this read succeeds.
        data.code = jsonObject.getInteger("cd")
        data.url = JsonParser.getStringOrEmpty(jsonObject, "shrurl")
    }
}
