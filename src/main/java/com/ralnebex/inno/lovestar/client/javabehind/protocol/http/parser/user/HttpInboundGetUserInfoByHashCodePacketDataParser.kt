/*
 * Decodes a user looked up by hash code from a raw JSON response into a caller-supplied holder. It
 * follows the same parse-then-extract path as the binding-code parser and reads the same three
 * keys, plus an integer from "cd".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.user

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.HttpInboundGetUserInfoByHashCodePacketData

object HttpInboundGetUserInfoByHashCodePacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundGetUserInfoByHashCodePacketData) {
        // The user data is built completely before it is assigned, so a JsonException leaves the
        // holder's earlier value in place.
        data.userData = parseUserData(HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson)))
    }

    private fun parseUserData(dataObject: JsonObject): HttpInboundGetUserInfoByHashCodePacketData.UserData {
        val userId = dataObject.getLongOrNotSet("uid")
        val userName = JsonParser.getStringOrEmpty(dataObject, "unk")
        val avatarUrl = JsonParser.getStringOrEmpty(dataObject, "avtr")
        // This integer is the only field the binding-code variant does not read.
        val code = dataObject.getIntegerOrZero("cd")
        // The four values are passed by position, so their order must match the UserData
        // constructor.
        return HttpInboundGetUserInfoByHashCodePacketData.UserData(userId, userName, avatarUrl, code)
    }
}
