/*
 * Applies a reset-settings response onto an LbResetSettingsResponseData supplied by the caller.
 * parse unwraps the data object and, only when that object is not null, passes it to
 * parseDataNode. parseDataNode copies each notification and private chat setting whose LbSetting
 * key is present and leaves the absent ones at their previous values. The quiet period is the
 * exception: it is assigned from QuietPeriodParser on every call to parseDataNode.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.parser.system.QuietPeriodParser
import com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbResetSettingsResponseData

import kotlin.jvm.JvmStatic

object HttpInboundResetSettingsPacketDataParser {
    
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: LbResetSettingsResponseData) {
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
        // A null data object skips parsing entirely, so every field of data, including
        // quietPeriod, stays as it was.
        if (!dataObject.isNull) {
            parseDataNode(dataObject, data)
        }
    }
    
    /**
     * Each setting is guarded by has(), so a partial response updates only the keys it carries.
     * For example, a body holding only the sound-notification key sets
     * isMessageSoundNotificationEnabled and leaves the other seven flags and
     * privateChatNotificationSetting untouched. quietPeriod is assigned last without a guard,
     * whatever keys are present.
     */
    private fun parseDataNode(dataObj: JsonObject, data: LbResetSettingsResponseData) {
        // 声音以及振动通知
        if (dataObj.has(LbSetting.PRIVATE_CHAT_NOTIFICATION_SETTING.toString())) {
            // The integer is turned into a MessageNotificationSetting through from() before it is
            // stored, unlike the eight flags, which are stored as read.
            data.privateChatNotificationSetting = MessageNotificationSetting.from(
                getIntegerOrNotSet(
                    dataObj,
                    LbSetting.PRIVATE_CHAT_NOTIFICATION_SETTING.toString()
                )
            )
        }

        // 私聊自动播放动画
        if (dataObj.has(LbSetting.PRIVATE_CHAT_AUTO_PLAY_ANIMATION.toString())) {
            data.isPrivateChatAutoPlayAnimation = getBooleanOrFalse(
                dataObj,
                LbSetting.PRIVATE_CHAT_AUTO_PLAY_ANIMATION.toString()
            )
        }

        // 私聊自动载入图片
        if (dataObj.has(LbSetting.PRIVATE_CHAT_AUTO_LOAD_IMAGE.toString())) {
            data.isPrivateChatAutoLoadImage = getBooleanOrFalse(
                dataObj,
                LbSetting.PRIVATE_CHAT_AUTO_LOAD_IMAGE.toString()
            )
        }

        // 私聊自动载入声音
        if (dataObj.has(LbSetting.PRIVATE_CHAT_AUTO_LOAD_SOUND.toString())) {
            data.isPrivateChatAutoLoadSound = getBooleanOrFalse(
                dataObj,
                LbSetting.PRIVATE_CHAT_AUTO_LOAD_SOUND.toString()
            )
        }

        // 私聊自动保存图片
        if (dataObj.has(LbSetting.PRIVATE_CHAT_AUTO_SAVE_IMAGE.toString())) {
            data.isPrivateChatAutoSaveImage = getBooleanOrFalse(
                dataObj,
                LbSetting.PRIVATE_CHAT_AUTO_SAVE_IMAGE.toString()
            )
        }

        // 接收振动
        if (dataObj.has(LbSetting.ACCEPT_VIBRATION_ENABLED.toString())) {
            data.isAcceptVibrationEnabled = getBooleanOrFalse(
                dataObj,
                LbSetting.ACCEPT_VIBRATION_ENABLED.toString()
            )
        }

        // 消息推送声音
        if (dataObj.has(LbSetting.SOUND_NOTIFICATION_ENABLED.toString())) {
            // The property names here differ from the register parser's settings:
            // SOUND_NOTIFICATION_ENABLED lands in isMessageSoundNotificationEnabled and
            // VIBRATE_NOTIFICATION_ENABLED in isMessageVibrateNotificationEnabled.
            data.isMessageSoundNotificationEnabled = getBooleanOrFalse(
                dataObj,
                LbSetting.SOUND_NOTIFICATION_ENABLED.toString()
            )
        }

        // 消息推送振动
        if (dataObj.has(LbSetting.VIBRATE_NOTIFICATION_ENABLED.toString())) {
            data.isMessageVibrateNotificationEnabled = getBooleanOrFalse(
                dataObj,
                LbSetting.VIBRATE_NOTIFICATION_ENABLED.toString()
            )
        }

        // wechat remind
        if (dataObj.has(LbSetting.FINGER_KISS_WECHAT_REMIND_ENABLED.toString())) {
            // This flag's property is spelled isFingerKissWechatRemindEnabled, while the register
            // parser's settings use isFingerKissWeChatRemindEnabled for the same key.
            data.isFingerKissWechatRemindEnabled = getBooleanOrFalse(
                dataObj,
                LbSetting.FINGER_KISS_WECHAT_REMIND_ENABLED.toString()
            )
        }

        // 免扰时间
        data.quietPeriod = QuietPeriodParser.parse(dataObj)
    }
}
