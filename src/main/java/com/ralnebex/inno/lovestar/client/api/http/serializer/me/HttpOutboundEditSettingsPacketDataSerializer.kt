/*
 * Builds a partial settings update as a JSON object. Each key is the toString of the matching
 * LbSetting constant and is written only when its field holds a value. Nullable fields are tested
 * with let, and the vibration flag is checked with isPresent. The quiet period writes its start
 * and end keys as a pair.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMySettingsPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting

object HttpOutboundEditSettingsPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundEditMySettingsPacketData): JsonObject {
        return Serializer.createJsonObject().apply {
            data.notificationEnabled?.let {
                Serializer.put(this, LbSetting.NOTIFICATION_ENABLED.toString(), it)
            }

            data.privateChatAutoLoadImageEnabled?.let {
                Serializer.put(this, LbSetting.PRIVATE_CHAT_AUTO_LOAD_IMAGE.toString(), it)
            }

            data.privateChatAutoLoadSoundEnabled?.let {
                Serializer.put(this, LbSetting.PRIVATE_CHAT_AUTO_LOAD_SOUND.toString(), it)
            }

            // Writes the setting's value property, not the object itself.
            data.privateChatNotificationSetting?.let {
                Serializer.put(this, LbSetting.PRIVATE_CHAT_NOTIFICATION_SETTING.toString(), it.value)
            }

            data.acceptVibrationEnabled?.let {
                Serializer.put(this, LbSetting.ACCEPT_VIBRATION_ENABLED.toString(), it)
            }

            data.soundNotificationEnabled?.let {
                Serializer.put(this, LbSetting.SOUND_NOTIFICATION_ENABLED.toString(), it)
            }

            // This field is a wrapper with isPresent and get rather than a nullable, so get runs
            // only after isPresent confirms a value.
            if (data.vibrateNotificationEnabled.isPresent) {
                Serializer.put(this, LbSetting.VIBRATE_NOTIFICATION_ENABLED.toString(), data.vibrateNotificationEnabled.get())
            }

            data.fingerKissWeChatRemindEnabled?.let {
                Serializer.put(this, LbSetting.FINGER_KISS_WECHAT_REMIND_ENABLED.toString(), it)
            }
            data.quietPeriod?.let { quietPeriod ->
                if (quietPeriod.isNull) {
                    Serializer.put(this, LbSetting.QUIET_PERIOD_START_TIME.toString(), "")
                    Serializer.put(this, LbSetting.QUIET_PERIOD_END_TIME.toString(), "")
                } else {
                    Serializer.put(this, LbSetting.QUIET_PERIOD_START_TIME.toString(), quietPeriod.startTime.toString())
                    Serializer.put(this, LbSetting.QUIET_PERIOD_END_TIME.toString(), quietPeriod.endTime.toString())
                }
            }
        }
    }
}
