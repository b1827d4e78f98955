/*
 * Turns a login response body into a filled LbLoginResponseData, which the caller passes in and
 * which is written to rather than returned. parse unwraps the data object from the raw JSON.
 * parseDataNode then copies the token and time fields, gathers the user fields into one LbMeData,
 * and hands off to the private chat room and system config steps. Those last two steps assign only
 * when their node is there, so without it the fields keep whatever value the caller's object
 * already had. JsonException is declared on parse and is not caught anywhere in this object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.parser.me.InterestIdParser
import com.ralnebex.inno.lovestar.client.api.common.parser.me.SettingsParser
import com.ralnebex.inno.lovestar.client.baseapi.common.parser.ServerSystemConfigDataParser
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbLoginResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeDataImpl

import kotlin.jvm.JvmStatic

object HttpInboundLoginPacketDataParser {
    
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: LbLoginResponseData) {
        // The envelope is parsed first and only the object returned by
        // HttpResponseDataParser.getDataObject goes on, so every key below is read from that inner
        // object.
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
        parseDataNode(dataObject, data)
    }
    
    private fun parseDataNode(dataObject: JsonObject, data: LbLoginResponseData) {
        // Tokens and times are set on data directly, while the user fields are gathered into
        // locals so they can be passed to LbMeDataImpl in a single call.
        data.token = JsonParser.getStringOrEmpty(dataObject, "atk")
        data.refreshToken = JsonParser.getStringOrEmpty(dataObject, "rtk")
        data.refreshTokenTime = getLongOrNotSet(dataObject, "exprdin")
        // 服务器当前时间
        data.currentServerTime = getLongOrNotSet(dataObject, "ct")
        // 拉取自己的用户信息的游标
        data.myUserDataCursor = getLongOrNotSet(dataObject, "cs")
        val userId: Long = getLongOrNotSet(dataObject, "uid")
        // When "tp" is absent, the integer given to User.Type.from is User.Type.GENERAL.value.
        val type: User.Type = User.Type.from(
            getIntegerOrDefault(
                dataObject,
                "tp",
                User.Type.GENERAL.value
            )
        )
        val nickname = JsonParser.getStringOrEmpty(dataObject, "unk")
        val avatar = JsonParser.getStringOrEmpty(dataObject, "avtr")
        // Birthday is the only user field held as a nullable Long, and it is passed to
        // LbMeDataImpl unchanged.
        val birthday: Long? = getLong(dataObject, "brthdy")
        val gender: Gender = Gender.from(getIntegerOrZero(dataObject, "gndr"))
        val signature = JsonParser.getStringOrEmpty(dataObject, "sig")
        val isApAccountBound: Boolean = getBooleanOrFalse(dataObject, "hsbndalpy")
        // SettingsParser reads from the same flat data object, not from a nested node.
        val settings: LbSettings = SettingsParser.parse(dataObject)
        val messageDisplay: Int = getIntegerOrNotSet(dataObject, "md")
        val messageDisplayUpdateTime: Long = getLongOrNotSet(dataObject, "mdudtm")
        val isWeChatConnected: Boolean = getBooleanOrFalse(dataObject, "ifwoa")
        val countryCode: Int = getIntegerOrNotSet(dataObject, "cc")
        val mobileId = JsonParser.getStringOrEmpty(dataObject, "mid")
        // The "cc" country code and the "mid" string are combined into one MobileNumber.
        val mobileNumber: MobileNumber = MobileNumberImpl(countryCode, mobileId)
        val interestIds = InterestIdParser.parse(JsonParser.getJsonArray(dataObject, "intrstids"))
        // Arguments are positional, so their order must match the LbMeDataImpl constructor. userId
        // and messageDisplayUpdateTime are both Long, and nickname, avatar and signature are all
        // String, so swapping any of them still compiles.
        val userData: LbMeData = LbMeDataImpl(
            userId,
            type,
            nickname,
            avatar,
            signature,
            isApAccountBound,
            settings,
            messageDisplay,
            messageDisplayUpdateTime,
            isWeChatConnected,
            mobileNumber,
            birthday,
            gender,
            interestIds
        )
        data.userData = userData

        // 解析各个private chat room的设置
        parsePrivateChatRoomSettings(data, dataObject)

        // 解析服务端返回的系统设置
        parseSystemConfigData(data, dataObject)
    }

    /**
     * Fills privateChatRoomSettings only when the object has "ups". Each array element gives one
     * entry, keyed by its "fuid" and holding its "dn" value. If a key repeats, the last entry
     * wins: [{fuid:5,dn:1},{fuid:5,dn:0}] yields {5=0}. An empty array still assigns an empty map.
     */
    private fun parsePrivateChatRoomSettings(
        responseData: LbLoginResponseData,
        dataObject: JsonObject?
    ) {
        // parseDataNode always passes a non-null object, so in practice only the "ups" check
        // decides this branch.
        if (dataObject != null && dataObject.has("ups")) {
            // A fresh map is built and assigned whole, so entries from an earlier parse into the
            // same responseData are replaced, not merged.
            val privateChatRoomSettings: MutableMap<Long, Long> =
                HashMap()
            val ups: JsonArray = JsonParser.getJsonArray(dataObject, "ups")
            val upCount = ups.length()
            for (i in 0 until upCount) {
                val setting = JsonParser.getJsonObject(ups, i)
                val privateChatRoomId =
                    getLongOrNotSet(setting, "fuid") // private chat room uid
                val doNotDisturb = getLongOrNotSet(setting, "dn") // do-not-disturb
                privateChatRoomSettings[privateChatRoomId] = doNotDisturb
            }
            responseData.privateChatRoomSettings = privateChatRoomSettings
        }
    }

    /**
     * systemConfigData is assigned only when the "scfg" node is not null, so a response without it
     * leaves the earlier value in place.
     */
    private fun parseSystemConfigData(
        data: LbLoginResponseData,
        dataObj: JsonObject
    ) {
        val dataNode = JsonParser.getJsonObject(dataObj, "scfg")
        if (!dataNode.isNull) {
            data.systemConfigData = ServerSystemConfigDataParser.parse(dataNode)
        }
    }
}
