/*
 * Builds an LbSettings from a settings JSON object, reading each value under the string form of
 * its LbSetting key. parse fills a new LbSettingsImpl field by field. It hands the quiet period to
 * QuietPeriodParser and the per-room array to parsePrivateChatRoomSettingsDataList, which maps
 * each element's short keys into a ServerPrivateChatRoomSettingsData. Single values go through the
 * getBooleanOrFalse, getIntegerOrNotSet and getLongOrNotSet helpers, so the only explicit presence
 * checks are for the room array and, inside QuietPeriodParser, the quiet period keys.
 */
package com.ralnebex.inno.lovestar.client.api.common.parser.me

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.common.parser.system.QuietPeriodParser
import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerPrivateChatRoomSettingsData
import com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting
import com.ralnebex.inno.lovestar.client.common.datamodel.LbSettingsImpl
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationNotificationType

object SettingsParser {

    /**
     * These short keys are looked up inside each element of the private chat room settings array,
     * not at the top level of the settings object.
     */
    private const val DIALOGIST_USER_ID = "fuid"
    private const val ENABLE_NOTIFICATION_TIME = "dn"
    private const val VIBRATION_NOTIFICATION_TYPE = "evn"
    private const val CHAT_ENABLED = "ec"

    @JvmStatic
    fun parse(jsonObject: JsonObject): LbSettings {
        // The setting arrives as an integer code and is converted by
        // MessageNotificationSetting.from below, not read as a boolean like the other flags.
        val notificationSetting = jsonObject.getIntegerOrNotSet(
            LbSetting.PRIVATE_CHAT_NOTIFICATION_SETTING.toString()
        )

        return LbSettingsImpl().apply {
            isNotificationEnabled =
                jsonObject.getBooleanOrFalse(LbSetting.NOTIFICATION_ENABLED.toString())
            privateChatNotificationSetting = MessageNotificationSetting.from(notificationSetting)
            isPrivateChatAutoPlayAnimation =
                jsonObject.getBooleanOrFalse(LbSetting.PRIVATE_CHAT_AUTO_PLAY_ANIMATION.toString())
            isPrivateChatAutoLoadSound =
                jsonObject.getBooleanOrFalse(LbSetting.PRIVATE_CHAT_AUTO_LOAD_SOUND.toString())
            isPrivateChatAutoLoadImage =
                jsonObject.getBooleanOrFalse(LbSetting.PRIVATE_CHAT_AUTO_LOAD_IMAGE.toString())
            isPrivateChatAutoSaveImage =
                jsonObject.getBooleanOrFalse(LbSetting.PRIVATE_CHAT_AUTO_SAVE_IMAGE.toString())
            isAcceptVibrationEnabled =
                jsonObject.getBooleanOrFalse(LbSetting.ACCEPT_VIBRATION_ENABLED.toString())
            // The quiet period keys are read from this same top-level object, beside the other
            // settings, not from a nested object.
            quietPeriod = QuietPeriodParser.parse(jsonObject)
            privateChatRoomSettingsDataList = parsePrivateChatRoomSettingsDataList(jsonObject)
            isVibrateNotificationEnabled =
                jsonObject.getBooleanOrFalse(LbSetting.VIBRATE_NOTIFICATION_ENABLED.toString())
            isSoundNotificationEnabled =
                jsonObject.getBooleanOrFalse(LbSetting.SOUND_NOTIFICATION_ENABLED.toString())
            isFingerKissWeChatRemindEnabled =
                jsonObject.getBooleanOrFalse(LbSetting.FINGER_KISS_WECHAT_REMIND_ENABLED.toString())
        }
    }

    /**
     * Returns an empty list when the room settings key is absent. Otherwise it returns one entry
     * per array element, in array order.
     */
    private fun parsePrivateChatRoomSettingsDataList(jsonObject: JsonObject)
            : MutableList<ServerPrivateChatRoomSettingsData> {
        val dataList = mutableListOf<ServerPrivateChatRoomSettingsData>()
        if (jsonObject.has(LbSetting.PRIVATE_CHAT_ROOM_SETTINGS.toString())) {
            val jsonArray =
                JsonParser.getJsonArray(jsonObject, LbSetting.PRIVATE_CHAT_ROOM_SETTINGS.toString())
            for (i in 0 until jsonArray.length()) {
                val item = JsonParser.getJsonObject(jsonArray, i)
                val dialogistUserId = item.getLongOrNotSet(DIALOGIST_USER_ID)
                val enableNotificationTime = item.getLongOrNotSet(ENABLE_NOTIFICATION_TIME)
                val vibrationNotificationType = item.getIntegerOrNotSet(VIBRATION_NOTIFICATION_TYPE)
                val chatEnabled = item.getBooleanOrFalse(CHAT_ENABLED)
                // The raw integer from the JSON is mapped through VibrationNotificationType.from
                // before being stored.
                val type = VibrationNotificationType.from(vibrationNotificationType)
                // The constructor arguments are positional: notification time, vibration type,
                // dialogist user id, then chat enabled. The reads above can be reordered freely,
                // but these arguments cannot.
                val privateChatRoomSetting = ServerPrivateChatRoomSettingsData(
                    enableNotificationTime,
                    type,
                    dialogistUserId,
                    chatEnabled,
                )
                dataList.add(privateChatRoomSetting)
            }
        }
        return dataList
    }
}
