/*
 * Maps the signed-in user's own profile object into HmMeData, reading most fields with defaults so
 * absent keys become false, zero, empty or not-set. Push settings come from SettingsParser applied
 * to the same object, not a sub-node. Interests come from InterestIdParser over the "intrstids"
 * array. LbHmChangedMeDataParser calls this on the "ich" node.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.versatile

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.parser.me.InterestIdParser
import com.ralnebex.inno.lovestar.client.api.common.parser.me.SettingsParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.HmMeData
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

import kotlin.jvm.JvmStatic

object HmMyUserDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): HmMeData {
        val nickname = JsonParser.getStringOrEmpty(jsonNode = jsonObject, key = "unk")
        val avatarUrl = JsonParser.getStringOrEmpty(jsonNode = jsonObject, key = "avtr")
        // "hsbndalpy" and "ifwoa" both default to false when absent.
        val isApAccountBound = getBooleanOrFalse(jsonNode = jsonObject, key = "hsbndalpy")
        val pushSetting = SettingsParser.parse(jsonObject = jsonObject)
        // The mood id and its update time keep the not-set value when absent, so callers can tell
        // "no mood" from a real id.
        val moodId = getIntegerOrNotSet(jsonNode = jsonObject, key = "md")
        val mdUpdateTime = getLongOrNotSet(jsonNode = jsonObject, key = "mdudtm")
        val ifwoa = getBooleanOrFalse(jsonNode = jsonObject, key = "ifwoa")
        val cc = getIntegerOrNotSet(jsonNode = jsonObject, key = "cc")
        // Read directly through the object's own getString rather than a JsonParser helper.
        val mid = jsonObject.getString("mid")
        // A number is built only when mid is non-empty and cc is at least 0; for example cc -1 or
        // an empty mid gives a null mobileNumber.
        val mobileNumberImpl = if (mid.isNotEmpty() && cc >= 0) MobileNumberImpl(countryCode = cc, number = mid) else null
        val brthdy = getLong(jsonNode = jsonObject, key = "brthdy")
        // A missing gender reads as 0 before being passed to Gender.from.
        val gndr = getIntegerOrZero(jsonNode = jsonObject, key = "gndr")
        val interestIdList = InterestIdParser.parse(JsonParser.getJsonArray(jsonNode = jsonObject, key = "intrstids"))
        return HmMeData(
            nickname = nickname,
            avatarUrlExPfx = avatarUrl,
            isApAccountBound = isApAccountBound,
            settings = pushSetting,
            moodId = moodId,
            lastChangeMoodTime = mdUpdateTime,
            isWeChatOfficialAccountFollowed = ifwoa,
            mobileNumber = mobileNumberImpl,
            birthday = brthdy,
            gender = Gender.from(value = gndr),
            interests = interestIdList,
        )
    }
}
