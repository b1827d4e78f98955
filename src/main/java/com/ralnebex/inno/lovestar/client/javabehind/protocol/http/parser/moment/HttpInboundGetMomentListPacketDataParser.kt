/*
 * Fills the reply data of a moment list request from the response's data object: the moments,
 * whether this page is the last, the paging cursor, the red dot cursor and the background url.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.moment

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.http.def.moment.HttpGetMomentListProtocol.Inbound
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.LbMomentParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentListPacketData

object HttpInboundGetMomentListPacketDataParser {
    /** A missing background stays null; the packet stores it as an empty string. */
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetMomentListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        // Fields are assigned one by one, so an exception while parsing the moments leaves every
        // later field as it was.
        data.momentList = LbMomentParser.parse(JsonParser.getJsonArray(dataObject, Inbound.MOMENT_LIST))
        data.isEnd = dataObject.getBooleanOrFalse(Inbound.END)
        // The cursor and the red dot cursor are read the same way from separate keys and are not
        // compared or checked here.
        data.cursor = dataObject.getLongOrNotSet(Inbound.CURSOR)
        data.redDotCursor = dataObject.getLongOrNotSet(Inbound.RED_DOT_CURSOR)
        data.backgroundUrlExPfx = JsonParser.getString(dataObject, Inbound.BACKGROUND_URL)
    }
}
