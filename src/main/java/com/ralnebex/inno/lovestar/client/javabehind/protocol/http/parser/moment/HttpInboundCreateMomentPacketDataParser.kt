/*
 * Fills the reply data of a create-moment request with the new moment's id and time, both taken
 * from the response's data object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.moment

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.http.def.moment.HttpCreateMomentProtocol
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundCreateMomentPacketData

object HttpInboundCreateMomentPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundCreateMomentPacketData) {
        // A JsonException from here leaves both fields as they were, since nothing is assigned
        // before it.
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        data.momentId = dataObject.getLongOrNotSet(HttpCreateMomentProtocol.Inbound.MOMENT_ID)
        data.timestamp = dataObject.getLongOrNotSet(HttpCreateMomentProtocol.Inbound.TIMESTAMP)
    }
}
