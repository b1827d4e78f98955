/*
 * Reads a user's id, online flag and latest login time from a JSON object into a
 * ServerUserStatusData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.ServerUserStatusData

object ServerUserStatusDataParser {
    /**
     * A missing "ol" gives false, and missing numbers take the not-set fallback, so no key is
     * required.
     */
    fun parse(jsonObject: JsonObject): ServerUserStatusData {
        val userId = jsonObject.getLongOrNotSet("uid")
        val isOnline = jsonObject.getBooleanOrFalse("ol")
        val latestLoginTime = jsonObject.getLongOrNotSet("lat")

        return ServerUserStatusData(userId, isOnline, latestLoginTime)
    }
}
