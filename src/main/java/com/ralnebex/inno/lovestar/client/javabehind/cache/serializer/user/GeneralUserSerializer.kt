/*
 * Converts GeneralUser objects to cached JSON strings and back. deserialize creates the user from
 * "id" and then assigns every other field by short key on the new object. serialize first puts
 * optional profile fields into a plain JsonObject, but only when their availability checks pass.
 * It then hands that object to JsonBuilder, which adds the id, type, account type, mood fields and
 * the flags that are true. The batch serialize calls the single-user one for each element.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.type.AccountType
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser

object GeneralUserSerializer {

    @JvmStatic
    fun deserialize(jsonObject: JsonObject): GeneralUser {
        return GeneralUser(getLongOrNotSet(jsonObject, "id")).also {
            it.nickname = JsonParser.getStringOrEmpty(jsonObject, "unk")
            // An absent "sutp" reaches AccountType.from as the getIntegerOrNotSet fallback value,
            // so the account type depends on how that value maps.
            it.accountType = AccountType.from(getIntegerOrNotSet(jsonObject, "sutp"))
            it.avatarUrlExPfx = JsonParser.getStringOrEmpty(jsonObject, "pt")
            it.online = getBooleanOrFalse(jsonObject, "ol")
            it.lastActiveTime = getLongOrNotSet(jsonObject, "lat")
            it.signature = JsonParser.getStringOrEmpty(jsonObject, "sig")
            it.fullDataCached = getBooleanOrFalse(jsonObject, "ifdc")
            it.currentMoodId = getIntegerOrNotSet(jsonObject, "md")
            it.lastChangeMoodTime = getLongOrNotSet(jsonObject, "mdudtm")
            it.isMoodChanged = getBooleanOrFalse(jsonObject, "l_mc")
            it.lastMoodId = getIntegerOrNotSet(jsonObject, "l_lmd")
        }
    }

    /**
     * Keys the result by userId in a HashMap. If two users share an id, the user iterated later
     * replaces the earlier string.
     */
    fun serialize(userList: Collection<GeneralUser>): Map<Long, String> {
        return HashMap<Long, String>()
                .apply {
                    userList.forEach {
                        this[it.userId] = serialize(it)
                    }
                }
    }

    @JvmStatic
    fun serialize(user: GeneralUser): String {
        val jsonObject = JsonFactory.createJsonObject()
                .apply {
                    // Each profile field is skipped when its availability check fails. An unset
                    // nickname, avatar, last-active time or signature therefore leaves no key, and
                    // deserialize fills it from the OrEmpty or OrNotSet getters.
                    if (user.isNicknameAvailable())
                        Serializer.put(this, "unk", user.nickname)

                    if (user.isAvatarUrlExPfxAvailable)
                        Serializer.put(this, "pt", user.avatarUrlExPfx)

                    if (user.isLastActiveTimeAvailable())
                        Serializer.put(this, "lat", user.lastActiveTime)

                    if (user.isSignatureAvailable())
                        Serializer.put(this, "sig", user.signature)
                }

        // Id, type, account type and the three mood fields are always written. The three flags are
        // written only when true, which matches getBooleanOrFalse on read.
        return JsonBuilder(jsonObject)
                .append("id", user.userId)
                .append("tp", user.type.value)
                .append("sutp", user.accountType.value)
                .append("l_lmd", user.lastMoodId)
                .append("md", user.currentMoodId)
                .append("mdudtm", user.lastChangeMoodTime)
                .appendIfTrue("l_mc", user.isMoodChanged)
                .appendIfTrue("ol", user.online)
                .appendIfTrue("ifdc", user.fullDataCached)
                .build()
                .toString()
    }
}
