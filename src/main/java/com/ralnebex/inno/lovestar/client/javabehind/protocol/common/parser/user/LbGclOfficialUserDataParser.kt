/*
 * Reads the four identity fields of an official user (id, nickname, avatar, signature) from JSON,
 * using the same keys as the general-user parser. A missing string key gives an empty string, and
 * a missing "uid" gives the not-set long.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclOfficialUserData

object LbGclOfficialUserDataParser {

    @JvmStatic
    fun parse(jsonObject: JsonObject): LbGclOfficialUserData {
        return LbGclOfficialUserData(
            userId = getLongOrNotSet(jsonObject, "uid"),
            nickname = JsonParser.getStringOrEmpty(jsonObject, "unk"),
            avatarUrlExPfx = JsonParser.getStringOrEmpty(jsonObject, "pt"),
            signature = JsonParser.getStringOrEmpty(jsonObject, "sig")
        )
    }
}
