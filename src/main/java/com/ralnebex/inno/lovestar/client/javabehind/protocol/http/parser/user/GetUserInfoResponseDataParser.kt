/*
 * Parses a raw JSON response into a caller-supplied user info holder, handing the type-dependent
 * field decoding to ServerUserInformationDataParser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.user

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData

object GetUserInfoResponseDataParser {
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: GetUserInfoResponseData) {
        // The string is parsed into an object first, and only its data object is passed on.
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
        // The holder receives whichever UserData subtype the type key selects.
        data.userData = ServerUserInformationDataParser.parse(dataObject)
    }
}
