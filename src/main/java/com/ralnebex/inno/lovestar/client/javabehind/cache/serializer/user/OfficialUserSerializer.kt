/*
 * Converts an OfficialUser to a JsonObject and back. deserialize reads seven fields by short key
 * and passes them to the OfficialUser constructor in one call. serialize writes a "tp" marker of
 * OFFICIAL, which UserSerializer uses to send the cached string back here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.model.user.OfficialUser

object OfficialUserSerializer {

    @JvmStatic
    fun deserialize(jsonObject: JsonObject): OfficialUser {
        val userId = getLongOrNotSet(jsonObject, "id")
        val avatarUrl = JsonParser.getStringOrEmpty(jsonObject, "pt")
        val online = getBooleanOrFalse(jsonObject, "ol")
        val lastActiveTime = getLongOrNotSet(jsonObject, "lat")
        val fullDataCached = getBooleanOrFalse(jsonObject, "ifdc")
        val nickname = JsonParser.getStringOrEmpty(jsonObject, "unk")
        val signature = JsonParser.getStringOrEmpty(jsonObject, "sig")
        return OfficialUser(
                userId,
                avatarUrl,
                online,
                lastActiveTime,
                fullDataCached,
                nickname,
                signature
        )
    }

    @JvmStatic
    fun serialize(user: OfficialUser): JsonObject {
        // Nickname, signature and avatar are written even when empty, unlike in BotUserSerializer.
        // The two flags are written only when true, and "lat" only when isLastActiveTimeAvailable
        // returns true, so an unset time leaves no key and deserialize gets the getLongOrNotSet
        // fallback.
        return JsonBuilder()
                .append("tp", User.Type.OFFICIAL.value)
                .append("id", user.userId)
                .append("unk", user.nickname)
                .append("sig", user.signature)
                .append("pt", user.avatarUrlExPfx)
                .appendIfTrue("ifdc", user.fullDataCached)
                .appendIfTrue("ol", user.online)
                .appendIfTrue(user.isLastActiveTimeAvailable(), "lat", user.lastActiveTime)
                .build()
    }
}
