/*
 * Decodes a user looked up by binding code from a raw JSON response into a caller-supplied holder.
 * The string is parsed into an object, its data object is taken out, and three keys are read into
 * a new UserData that replaces the holder's previous value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.user

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.HttpInboundGetUserInfoByBindingCodePacketData

object HttpInboundGetUserInfoByBindingCodePacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundGetUserInfoByBindingCodePacketData) {
        // Parsing and data-object extraction run before any field is read, so a JsonException from
        // either step leaves the holder unchanged.
        data.userData = parseUserData(HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson)))
    }

    private fun parseUserData(dataObject: JsonObject): HttpInboundGetUserInfoByBindingCodePacketData.UserData {
        // The id uses the not-set fallback, while the two strings below fall back to empty text.
        val userId = dataObject.getLongOrNotSet("uid")
        val userName = JsonParser.getStringOrEmpty(dataObject, "unk")
        val avatarUrl = JsonParser.getStringOrEmpty(dataObject, "avtr")
        // Arguments are passed by position, so their order must match the UserData constructor.
        return HttpInboundGetUserInfoByBindingCodePacketData.UserData(userId, userName, avatarUrl)
    }
}
