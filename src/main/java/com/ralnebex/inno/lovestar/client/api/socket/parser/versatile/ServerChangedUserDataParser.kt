/*
 * Parses a JSON array of changed-user entries into ServerChangedUserData, one per element and in
 * array order. The public parse loops over the array and delegates each object to the private
 * overload, which maps short keys to named fields. HmChangedUserDataParser calls this for the
 * "ich" array.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.versatile

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBoolean
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData

internal object ServerChangedUserDataParser {

    /**
     * Returns toList's copy, so the mutable list used while building is not handed to callers; an
     * empty array gives an empty list.
     */
    fun parse(array: JsonArray): List<ServerChangedUserData> {
        val listData = mutableListOf<ServerChangedUserData>()
        for (i in 0 until array.length()) {
            listData.add(parse(jsonObject = JsonParser.getJsonObject(arrayNode = array, index = i)))
        }
        return listData.toList()
    }

    /**
     * Only "uid" falls back to not-set and only "unk" falls back to empty. Every other field uses
     * the plain getters. The key "md" fills moodId.
     */
    private fun parse(jsonObject: JsonObject): ServerChangedUserData {
        val uid = getLongOrNotSet(jsonNode = jsonObject, key = "uid")
        // Key mapping: "tp" becomes userType, "sutp" becomes accountType, "ouid" becomes
        // operatorUid, "pt" becomes avatarUrlExPfx and "ic" becomes bound.
        val tp = getInteger(jsonNode = jsonObject, key = "tp")
        val sig = JsonParser.getString(jsonNode = jsonObject, key = "sig")
        val pt = JsonParser.getString(jsonNode = jsonObject, key = "pt")
        val unk = JsonParser.getStringOrEmpty(jsonNode = jsonObject, key = "unk")
        val ic = getBoolean(jsonNode = jsonObject, key = "ic")
        val sutp = getInteger(jsonNode = jsonObject, key = "sutp")
        val ouid = getLong(jsonNode = jsonObject, key = "ouid")
        val md = getInteger(jsonNode = jsonObject, key = "md")
        // Unlike HmMyUserDataParser, which reads "mdudtm" with a not-set fallback, this reads it
        // with the plain getter.
        val mdUpdateTime = getLong(jsonNode = jsonObject, key = "mdudtm")
        return ServerChangedUserData(
            userId = uid,
            userType = tp,
            signature = sig,
            avatarUrlExPfx = pt,
            nickname = unk,
            bound = ic,
            accountType = sutp,
            operatorUid = ouid,
            moodId = md,
            lastChangeMoodTime = mdUpdateTime,
        )
    }
}
