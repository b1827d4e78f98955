/*
 * Maps the current user's own profile data between LbMeData and a flat JSON object for caching.
 * deserialize reads each short key with a typed getter that supplies a fallback when the key is
 * absent, then builds an LbMeDataImpl; serialize writes the same keys back. Settings are not
 * nested: they sit at the top level beside the profile keys, named by LbSetting constants, and are
 * read by handing the whole object to SettingsParser. Optional parts (mobile number, birthday and
 * quiet period) are left out of the output when missing, and the reading side tolerates their
 * absence.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.me

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getJsonArray
import com.ralnebex.inno.client.common.json.JsonParser.getStringOrEmpty
import com.ralnebex.inno.client.common.json.Serializer.put
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.parser.me.InterestIdParser
import com.ralnebex.inno.lovestar.client.api.common.parser.me.SettingsParser
import com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeDataImpl

import kotlin.jvm.JvmStatic

object MyUserDataSerializer {
    /**
     * Missing keys do not fail the read: for example, an absent "tp" yields User.Type.GENERAL, an
     * absent "unk" gives an empty nickname and an absent "hsbndalpy" gives false.
     */
    @JvmStatic
    fun deserialize(jsonObject: JsonObject): LbMeData {
        val userId = getLongOrNotSet(jsonObject, "uid")
        val userType = User.Type.from(
            getIntegerOrDefault(
                jsonObject, "tp", User.Type.GENERAL.value
            )
        )
        val nickname = getStringOrEmpty(jsonObject, "unk")
        val avatarUrlExPfx = getStringOrEmpty(jsonObject, "pt")
        val signature = getStringOrEmpty(jsonObject, "sig")
        val isApAccountBound = getBooleanOrFalse(jsonObject, "hsbndalpy")
        // Receives the whole object, not a nested one, because serialize puts every setting key at
        // the top level.
        val settings = SettingsParser.parse(jsonObject)
        val moodId = getIntegerOrNotSet(jsonObject, "md")
        val lastChangeMoodTime = getLongOrNotSet(jsonObject, "mdudtm")
        val isWeChatOfficialAccountFollowed = getBooleanOrFalse(jsonObject, "ifwoa")
        val mobileCountryCode = getIntegerOrNotSet(jsonObject, "cc")
        val mobileNumberStr = getStringOrEmpty(jsonObject, "mid")
        // The mobile number exists only when "mid" is a non-empty string; "cc" alone is ignored,
        // so a stored country code without a number reads back as null.
        val mobileNumber: MobileNumber? =
            if (mobileNumberStr.isEmpty()) null else MobileNumberImpl(
                mobileCountryCode,
                mobileNumberStr
            )
        // Unlike its neighbours, this uses plain getLong with no named fallback, which pairs with
        // serialize leaving out "brth" when the birthday is null.
        val birthday = getLong(jsonObject, "brth")
        // An absent "sx" is read as 0 and handed to Gender.from.
        val gender = Gender.from(getIntegerOrZero(jsonObject, "sx"))
        val interests =
            InterestIdParser.parse(getJsonArray(jsonObject, "intrstids"))

        return LbMeDataImpl(
            userId,
            userType,
            nickname,
            avatarUrlExPfx,
            signature,
            isApAccountBound,
            settings,
            moodId,
            lastChangeMoodTime,
            isWeChatOfficialAccountFollowed,
            mobileNumber,
            birthday,
            gender,
            interests
        )
    }

    @JvmStatic
    fun serialize(data: LbMeData): JsonObject {
        val jsonObject = JsonFactory.createJsonObject()
        put(jsonObject, "uid", data.getUserId())
        put(jsonObject, "tp", data.getUserType().value)
        put(jsonObject, "unk", data.getNickname())
        put(jsonObject, "pt", data.getAvatarUrlExPfx())
        put(jsonObject, "sig", data.signature)
        put(jsonObject, "hsbndalpy", data.isApAccountBound)
        put(jsonObject, "md", data.moodId)
        put(jsonObject, "mdudtm", data.lastChangeMoodTime)
        put(jsonObject, "ifwoa", data.isWeChatOfficialAccountFollowed)
        // Number and country code are written together or not at all; on reading, a missing "mid"
        // becomes an empty string and therefore a null MobileNumber.
        data.getMobileNumber()?.let {
            put(jsonObject, "mid", it.number)
            put(jsonObject, "cc", it.countryCode)
        }
        data.getBirthday()?.let {
            put(jsonObject, "brth", it)
        }
        put(jsonObject, "sx", data.getGender().value)
        // Interest ids are stored in whatever form InterestIdParser.serialize produces, and are
        // read back through InterestIdParser.parse on the "intrstids" array.
        put(
            jsonObject,
            "intrstids",
            InterestIdParser.serialize(data.getInterests())
        )

        // Each setting goes under the string form of its LbSetting constant; the private chat
        // notification setting is stored by its value and the rest as booleans.
        val settings = data.getSettings()
        put(jsonObject, LbSetting.NOTIFICATION_ENABLED.toString(), settings.isNotificationEnabled)
        put(
            jsonObject,
            LbSetting.PRIVATE_CHAT_NOTIFICATION_SETTING.toString(),
            settings.privateChatNotificationSetting.value
        )
        put(
            jsonObject,
            LbSetting.PRIVATE_CHAT_AUTO_PLAY_ANIMATION.toString(),
            settings.isPrivateChatAutoPlayAnimation
        )
        put(
            jsonObject,
            LbSetting.PRIVATE_CHAT_AUTO_LOAD_SOUND.toString(),
            settings.isPrivateChatAutoLoadSound
        )
        put(
            jsonObject,
            LbSetting.PRIVATE_CHAT_AUTO_LOAD_IMAGE.toString(),
            settings.isPrivateChatAutoLoadImage
        )
        put(
            jsonObject,
            LbSetting.PRIVATE_CHAT_AUTO_SAVE_IMAGE.toString(),
            settings.isPrivateChatAutoSaveImage
        )
        put(
            jsonObject,
            LbSetting.ACCEPT_VIBRATION_ENABLED.toString(),
            settings.isAcceptVibrationEnabled
        )
        put(
            jsonObject,
            LbSetting.SOUND_NOTIFICATION_ENABLED.toString(),
            settings.isSoundNotificationEnabled
        )
        put(
            jsonObject,
            LbSetting.VIBRATE_NOTIFICATION_ENABLED.toString(),
            settings.isVibrateNotificationEnabled
        )
        put(
            jsonObject,
            LbSetting.FINGER_KISS_WECHAT_REMIND_ENABLED.toString(),
            settings.isFingerKissWeChatRemindEnabled
        )
        // Start and end times are written only when a quiet period is available, both as strings
        // from toString; otherwise neither key appears in the output.
        if (settings.isQuietPeriodAvailable) {
            put(
                jsonObject,
                LbSetting.QUIET_PERIOD_START_TIME.toString(),
                settings.quietPeriod.startTime.toString()
            )
            put(
                jsonObject,
                LbSetting.QUIET_PERIOD_END_TIME.toString(),
                settings.quietPeriod.endTime.toString()
            )
        }
        return jsonObject
    }
}
