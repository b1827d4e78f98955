/*
 * Fills a caller-created upload packet holder in place from a raw response string. The string is
 * reduced to its data object, and three fields are copied from it, so the holder must exist before
 * parse and is read afterwards.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.upload

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.upload.HttpInboundUploadPacketData

/**
 * Parser for the inbound data of the get-upload packet.
 */
object HttpInboundGetUploadPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundUploadPacketData) {
        // The raw string goes straight to getDataObject, whereas the user parsers first build a
        // JsonObject through JsonFactory.
        val data = HttpResponseDataParser.getDataObject(rawData)

        inboundData.url = JsonParser.getStringOrEmpty(data, "url")
        // The file id is read as an integer from "flid", unlike the two string keys around it.
        inboundData.fileId = data.getIntegerOrZero("flid")
        inboundData.thumb = JsonParser.getStringOrEmpty(data, "thmbnl")
    }
}
