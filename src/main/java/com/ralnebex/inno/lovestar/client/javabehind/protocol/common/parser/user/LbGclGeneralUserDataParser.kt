/*
 * Builds an LbGclGeneralUserData from a JSON object by reading each field under its short key. A
 * missing key does not fail: strings fall back to empty, the bound flag to false, and numbers to
 * the not-set value from the getters. The raw account-type integer goes through AccountType.from,
 * so a missing "sutp" reaches it as the not-set integer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.type.AccountType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclGeneralUserData

object LbGclGeneralUserDataParser {

    @JvmStatic
    fun parse(jsonObject: JsonObject): LbGclGeneralUserData {
        // The mood fields "md" and "mdudtm" are read separately, so either one can be not-set
        // while the other holds a value.
        return LbGclGeneralUserData(
            userId = getLongOrNotSet(jsonObject, "uid"),
            nickname = JsonParser.getStringOrEmpty(jsonObject, "unk"),
            avatarUrlExPfx = JsonParser.getStringOrEmpty(jsonObject, "pt"),
            signature = JsonParser.getStringOrEmpty(jsonObject, "sig"),
            isBound = getBooleanOrFalse(jsonObject, "ic"),
            accountType = AccountType.from(getIntegerOrNotSet(jsonObject, "sutp")),
            operatorUid = getLongOrNotSet(jsonObject, "ouid"),
            moodId = getIntegerOrNotSet(jsonObject, "md"),
            lastChangeMoodTime = getLongOrNotSet(jsonObject, "mdudtm")
        )
    }
}
