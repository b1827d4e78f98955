package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclOfficialUserData

/**
 * Reads only the four keys shared with the general user data ("uid", "unk", "pt", "sig"). Keep
 * their names in step with LbGclGeneralUserDataParser.
 */
object LbGclOfficialUserDataParser {

    @JvmStatic
    fun parse(jsonObject: JsonObject): LbGclOfficialUserData {
        return LbGclOfficialUserData(
            myUserId = getLongOrNotSet(jsonObject, "uid"),
            unifiedKey = JsonParser.getStringOrEmpty(jsonObject, "unk"),
            url = JsonParser.getStringOrEmpty(jsonObject, "pt"),
            profileUrlSignature = JsonParser.getStringOrEmpty(jsonObject, "sig")
        )
    }
}
