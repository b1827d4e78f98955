/*
 * Reads the user's profile fields from the response's data object into a caller-supplied
 * HttpInboundGetMyInfoPacketData: birthday, gender, nickname, avatar and two modified flags.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetMyInfoPacketData

object HttpInboundGetMyInfoPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetMyInfoPacketData) {
        val dataObj = HttpResponseDataParser.getDataObject(rawData)
        // Birthday uses getLong, whose name carries no fallback. The other fields use OrZero,
        // OrEmpty or OrFalse readers, and the gender integer goes through Gender.from.
        val birthday = dataObj.getLong("brthdy")
        val gender = Gender.from(dataObj.getIntegerOrZero("gndr"))
        val nickname = JsonParser.getStringOrEmpty(dataObj, "unk")
        val avatar = JsonParser.getStringOrEmpty(dataObj, "avtr")
        val hasModifiedNickname = dataObj.getBooleanOrFalse("unkmdfd")
        val hasModifiedAvatar = dataObj.getBooleanOrFalse("avtrmdfd")
        // All six values are read before any is assigned, so if one read throws, inboundData is
        // left wholly unchanged rather than half-filled.
        inboundData.nickname = nickname
        inboundData.avatar = avatar
        inboundData.gender = gender
        inboundData.birthday = birthday
        inboundData.hasModifiedNickName = hasModifiedNickname
        inboundData.hasModifiedAvatar = hasModifiedAvatar
    }
}
