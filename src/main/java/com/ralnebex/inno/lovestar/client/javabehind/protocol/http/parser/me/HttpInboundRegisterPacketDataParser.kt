/*
 * Turns a register response body into a filled HttpInboundRegisterPacketData. parse unwraps the
 * data object. parseDataNode then builds the settings from the flat LbSetting keys, sets the
 * token, time and signature fields, builds the user's LbMeData, and last reads the system config.
 * Unlike the login parser, settings are read key by key here rather than through SettingsParser,
 * and no private chat room map is parsed. The one settings instance is passed both to
 * data.settings and to LbMeDataImpl.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me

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
import com.ralnebex.inno.lovestar.client.baseapi.common.parser.ServerSystemConfigDataParser
import com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting
import com.ralnebex.inno.lovestar.client.common.datamodel.LbSettingsImpl
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeDataImpl

import kotlin.jvm.JvmStatic

object HttpInboundRegisterPacketDataParser {
    
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundRegisterPacketData) {
        // Every key below is read from the unwrapped data object, not from the envelope that
        // JsonFactory parsed.
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
        parseDataNode(dataObject, data)
    }
    
    private fun parseDataNode(jsonObject: JsonObject, data: HttpInboundRegisterPacketData) {
        // Each setting's key is LbSetting.toString(), the same keys the reset-settings parser
        // checks. Here they are read without a has() guard, so every flag and the notification
        // setting get a value whether or not the key is present.
        val settings: LbSettings = LbSettingsImpl()
        // 私聊自动播放动画
        settings.isPrivateChatAutoPlayAnimation = getBooleanOrFalse(jsonObject, LbSetting.PRIVATE_CHAT_AUTO_PLAY_ANIMATION.toString())
        // 私聊自动载入图片
        settings.isPrivateChatAutoLoadImage = getBooleanOrFalse(jsonObject, LbSetting.PRIVATE_CHAT_AUTO_LOAD_IMAGE.toString())
        // 私聊自动载入声音
        settings.isPrivateChatAutoLoadSound = getBooleanOrFalse(jsonObject, LbSetting.PRIVATE_CHAT_AUTO_LOAD_SOUND.toString())
        // 私聊自动保存图片
        settings.isPrivateChatAutoSaveImage = getBooleanOrFalse(jsonObject, LbSetting.PRIVATE_CHAT_AUTO_SAVE_IMAGE.toString())
        // 接收振动
        settings.isAcceptVibrationEnabled = getBooleanOrFalse(jsonObject, LbSetting.ACCEPT_VIBRATION_ENABLED.toString())
        // 消息推送声音
        settings.isSoundNotificationEnabled = getBooleanOrFalse(jsonObject, LbSetting.SOUND_NOTIFICATION_ENABLED.toString())
        // 消息推送振动
        settings.isVibrateNotificationEnabled = getBooleanOrFalse(jsonObject, LbSetting.VIBRATE_NOTIFICATION_ENABLED.toString())
        // 手指亲亲微信提醒
        settings.isFingerKissWeChatRemindEnabled = getBooleanOrFalse(jsonObject, LbSetting.FINGER_KISS_WECHAT_REMIND_ENABLED.toString())
        // 声音以及振动通知
        settings.privateChatNotificationSetting = (
            MessageNotificationSetting.from(
                getIntegerOrNotSet(
                    jsonObject,
                    LbSetting.PRIVATE_CHAT_NOTIFICATION_SETTING.toString()
                )
            )
        )

        // 注册接口返回的设置
        data.settings = settings

        // These token and time keys are the same ones the login parser reads, and they go onto
        // data directly rather than into LbMeData.
        data.token = JsonParser.getStringOrEmpty(jsonObject, "atk")
        data.refreshToken = JsonParser.getStringOrEmpty(jsonObject, "rtk")
        data.refreshTokenTime = getLongOrNotSet(jsonObject, "exprdin")
        // 服务器当前时间
        data.currentServerTime = getLongOrNotSet(jsonObject, "ct")
        // 服务器返回的签名
        data.signature = JsonParser.getStringOrEmpty(jsonObject, "sig")
        val userId: Long = getLongOrNotSet(jsonObject, "uid")
        // The user id is kept both on data and inside the LbMeData built below.
        data.userId = userId
        // When "tp" is absent, the integer given to User.Type.from is User.Type.GENERAL.value.
        val type: User.Type = User.Type.from(
            getIntegerOrDefault(
                jsonObject,
                "tp",
                User.Type.GENERAL.value
            )
        )
        val nickname = JsonParser.getStringOrEmpty(jsonObject, "unk")
        val avatar = JsonParser.getStringOrEmpty(jsonObject, "avtr")
        // Birthday is the only user field held as a nullable Long, and it is passed to
        // LbMeDataImpl unchanged.
        val birthday: Long? = getLong(jsonObject, "brthdy")
        val gender: Gender = Gender.from(getIntegerOrZero(jsonObject, "gndr"))
        // "sig" is read a second time here for the user's signature, so data.signature and the
        // signature inside LbMeData come from the same key and hold equal values.
        val signature = JsonParser.getStringOrEmpty(jsonObject, "sig")
        val isApAccountBound: Boolean = getBooleanOrFalse(jsonObject, "hsbndalpy")
        val messageDisplay: Int = getIntegerOrNotSet(jsonObject, "md")
        val messageDisplayUpdateTime: Long =
            getLongOrNotSet(jsonObject, "mdudtm")
        val isWeChatConnected: Boolean = getBooleanOrFalse(jsonObject, "ifwoa")
        val countryCode: Int = getIntegerOrNotSet(jsonObject, "cc")
        val mobileId = JsonParser.getStringOrEmpty(jsonObject, "mid")
        // The "cc" country code and the "mid" string are combined into one MobileNumber.
        val mobileNumber: MobileNumber = MobileNumberImpl(countryCode, mobileId)
        val interestIds =
            InterestIdParser.parse(JsonParser.getJsonArray(jsonObject, "intrstids"))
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

        // 解析服务端返回的系统设置
        parseSystemConfigData(data, jsonObject)
    }

    /**
     * systemConfigData is assigned only when the "scfg" node is not null, so a response without it
     * leaves the earlier value in place.
     */
    private fun parseSystemConfigData(
        data: HttpInboundRegisterPacketData,
        dataObject: JsonObject
    ) {
        val dataNode = JsonParser.getJsonObject(dataObject, "scfg")
        if (!dataNode.isNull) {
            data.systemConfigData = ServerSystemConfigDataParser.parse(dataNode)
        }
    }
}
