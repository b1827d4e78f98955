/*
 * Maps one user JSON object to a UserData subtype chosen by its type number. parse reads the type
 * first and then dispatches to a builder for general, official, or any other type. Every builder
 * shares parseUserId, and the general and official builders read the same name, avatar, online and
 * login keys.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData.GeneralUserData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData.OfficialUserData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData.UnrecognizedUserData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData.UserData

object ServerUserInformationDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): UserData {
        // Any type other than GENERAL or OFFICIAL falls to the unrecognized branch, which keeps
        // only the id and drops every other field.
        return when (parseUserType(jsonObject)) {
            User.Type.GENERAL -> parseGeneralUserData(jsonObject)
            User.Type.OFFICIAL -> parseOfficialUserData(jsonObject)
            else -> parseUnrecognizedUserData(jsonObject)
        }
    }

    /**
     * Of the three builders, this one reads the most keys, adding "md" and "mdudtm" to the shared
     * set.
     */
    private fun parseGeneralUserData(jsonObject: JsonObject): GeneralUserData {
        val userId = parseUserId(jsonObject)
        val userName = JsonParser.getStringOrEmpty(jsonObject, "unk")
        val avatarFileUrl = JsonParser.getStringOrEmpty(jsonObject, "pt")
        val isOnline = jsonObject.getBooleanOrFalse("ol")
        val latestLoginTime = jsonObject.getLongOrNotSet("lat")
        // The status is an integer with a not-set fallback, while its time is a long.
        val mobileTerminalStatus = jsonObject.getIntegerOrNotSet("md")
        val mobileTerminalTime = jsonObject.getLongOrNotSet("mdudtm")

        return GeneralUserData(
            userId, userName, avatarFileUrl, isOnline,
            latestLoginTime, mobileTerminalStatus, mobileTerminalTime
        )
    }

    /**
     * These are the same five keys as the general builder, without the two terminal fields.
     */
    private fun parseOfficialUserData(jsonObject: JsonObject): OfficialUserData {
        val userId = parseUserId(jsonObject)
        val userName = JsonParser.getStringOrEmpty(jsonObject, "unk")
        val avatarFileUrl = JsonParser.getStringOrEmpty(jsonObject, "pt")
        val isOnline = jsonObject.getBooleanOrFalse("ol")
        val latestLoginTime = jsonObject.getLongOrNotSet("lat")

        return OfficialUserData(
            userId, userName, avatarFileUrl, isOnline,
            latestLoginTime
        )
    }

    /**
     * The id is the only value kept when the type is not recognised.
     */
    private fun parseUnrecognizedUserData(jsonObject: JsonObject): UnrecognizedUserData {
        val userId = parseUserId(jsonObject)

        return UnrecognizedUserData(userId)
    }

    /**
     * This single lookup gives all three builders the same "uid" fallback.
     */
    private fun parseUserId(jsonObject: JsonObject): Long {
        return jsonObject.getLongOrNotSet("uid")
    }

    private fun parseUserType(jsonObject: JsonObject): User.Type {
        // When "tp" is absent, the number passed to from is UNKNOWN's own value rather than zero.
        val userTypeNumber = jsonObject.getIntegerOrDefault("tp", User.Type.UNKNOWN.value)
        return User.Type.from(userTypeNumber)
    }
}
