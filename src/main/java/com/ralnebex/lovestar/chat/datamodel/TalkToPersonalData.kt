/*
 * Holds a mention of a user. toString turns it into a JSON object that maps the companion keys to
 * the user id and to the URL-encoded nickname and text.
 */
package com.ralnebex.lovestar.chat.datamodel

import com.lanvevo.android.cache.AvqUtils
import com.ralnebex.lovestar.utils.StringUtil
import org.json.JSONException

class TalkToPersonalData(var userId: Long, var atText: String?, var nickname: String?) {
    override fun toString(): String {
        val jsonHashMap = HashMap<String, Any>()
        jsonHashMap[USER_ID] = userId
        // The !! throws a NullPointerException whenever URLEncoderWithStr returns null.
        jsonHashMap[NICKNAME] = StringUtil.URLEncoderWithStr(nickname)!!
        jsonHashMap[TEXT] = StringUtil.URLEncoderWithStr(atText)!!
        var jsonString = ""
        try {
            jsonString = AvqUtils.json.toStringFromMap(jsonHashMap)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonString
    }

    companion object {
        const val USER_ID = "USER_ID"
        const val NICKNAME = "NICKNAME"
        const val TEXT = "TEXT"
    }
}
