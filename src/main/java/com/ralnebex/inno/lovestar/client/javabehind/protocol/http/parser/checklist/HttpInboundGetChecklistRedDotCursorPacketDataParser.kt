/*
 * Unwraps the HTTP response's data object through HttpResponseDataParser and copies its red-dot
 * cursor into the caller's packet object, which is changed in place rather than returned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.checklist

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist.HttpInboundGetChecklistRedDotCursorPacketData

object HttpInboundGetChecklistRedDotCursorPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetChecklistRedDotCursorPacketData) {
        val data = HttpResponseDataParser.getDataObject(rawData)
        // The field is read as an Int and then widened, so the stored Long cursor only ever holds
        // Int-range values.
        inboundData.cursor = data.getIntegerOrZero("rdcsr").toLong()
    }
}
