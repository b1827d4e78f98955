/*
 * Reads the response's data object from the raw JSON text and stores its "sndlvltter" boolean,
 * read through getBooleanOrFalse, into the caller's HttpInboundCheckFreeLoveLetterPacketData;
 * nothing is returned, and the holder is filled in place.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.loveletter

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundCheckFreeLoveLetterPacketData

object HttpInboundCheckFreeLoveLetterPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundCheckFreeLoveLetterPacketData) {
        val dataObj = HttpResponseDataParser.getDataObject(rawData)
        data.isHasFreeLetter = dataObj.getBooleanOrFalse("sndlvltter")
    }
}
