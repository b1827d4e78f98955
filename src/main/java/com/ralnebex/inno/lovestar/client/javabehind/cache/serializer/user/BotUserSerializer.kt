/*
 * Maps a BotUser to a JsonObject and back for caching. deserialize reads each field by short key
 * into local values and builds a BotUserImpl from them. It then sets the two expirable options
 * only if their keys are present. serialize writes the same short keys plus a "tp" type marker,
 * which UserSerializer uses to send a cached string back here. Optional strings and flags are
 * written only when non-empty or true, and they are read back through the OrEmpty and OrFalse
 * getters.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.base.ExpirableBoolOption
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUserImpl
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.serializer.bot.bot.BotCommandListSerializer

object BotUserSerializer {

    @JvmStatic
    fun deserialize(jsonObject: JsonObject): BotUser {
        val userId = getLongOrNotSet(jsonObject, "id")
        val username = JsonParser.getStringOrEmpty(jsonObject, "un")
        val nickname = JsonParser.getStringOrEmpty(jsonObject, "unk")
        val nicknameAcronym = JsonParser.getStringOrEmpty(jsonObject, "py")
        val spells = JsonParser.getStringOrEmpty(jsonObject, "pys")
        val avatarUrl = JsonParser.getStringOrEmpty(jsonObject, "pt")
        val signature = JsonParser.getStringOrEmpty(jsonObject, "sig")
        // Read with getString rather than getStringOrEmpty, so the description can stay null.
        // serialize turns a null desc into "" and then omits the key.
        val botDescription = JsonParser.getString(jsonObject, "des")
        val welcomeMessage = JsonParser.getStringOrEmpty(jsonObject, "wmsg")
        val inlineModeEnabled = getBooleanOrFalse(jsonObject, "im")
        val inlineRequestMyLocation = getBooleanOrFalse(jsonObject, "icrp")
        val inlineRequestUserInfo = getBooleanOrFalse(jsonObject, "icruc")
        val inlineModePrompt = JsonParser.getStringOrEmpty(jsonObject, "ihm")
        val inlineFeedback = getBooleanOrFalse(jsonObject, "ifb")
        val accountClosed = getBooleanOrFalse(jsonObject, "rmv")
        val fullDataCached = getBooleanOrFalse(jsonObject, "ifdc")

        // A JsonException from the command list is logged and replaced by an empty list, so a bad
        // "cmds" entry does not stop the rest of the bot from loading.
        val commandList = try {
            BotCommandListSerializer.deserialize(JsonParser.getJsonArray(jsonObject, "cmds"))
        } catch (ex: JsonException) {
            Logger.log(ex)
            emptyList()
        }

        // Arguments are passed in constructor order, which differs from the order in which the
        // fields were read above.
        return BotUserImpl(
                userId,
                botDescription,
                avatarUrl,
                fullDataCached,
                nickname,
                nicknameAcronym,
                spells,
                accountClosed,
                username,
                signature,
                welcomeMessage,
                inlineModeEnabled,
                inlineRequestMyLocation,
                inlineRequestUserInfo,
                inlineModePrompt,
                inlineFeedback,
                commandList
        ).apply {
            // Each option is assigned only when its value key exists; otherwise the property keeps
            // whatever BotUserImpl starts with. The expiry comes from the paired key, so "rmle"
            // true with "rmleet" missing gives an option whose expiry is the getLongOrNotSet
            // fallback.
            if (jsonObject.has("rmle"))
                requestMyLocationEnabled = ExpirableBoolOption(
                        getBooleanOrFalse(jsonObject, "rmle"),
                        getLongOrNotSet(jsonObject, "rmleet")
                )
            if (jsonObject.has("rmie")) {
                requestMyInfoEnabled = ExpirableBoolOption(
                        getBooleanOrFalse(jsonObject, "rmie"),
                        getLongOrNotSet(jsonObject, "rmieet")
                )
            }
        }
    }

    @JvmStatic
    fun serialize(user: BotUser): JsonObject {
        // The type is always written as BOT, so UserSerializer.deserialize routes this string back
        // to this serializer.
        return JsonBuilder()
                .append("id", user.userId)
                .append("tp", User.Type.BOT.value)
                .appendIfNotEmpty("unk", user.nickname)
                .appendIfNotEmpty("pys", user.nicknameAcronym)
                .appendIfNotEmpty("sig", user.signature)
                .appendIfNotEmpty("pt", user.avatarUrlExPfx)
                .appendIfNotEmpty("des", user.desc ?: "")
                .appendIfNotEmpty("un", user.username)
                .appendIfNotEmpty("wmsg", user.welcomeMessage)
                .appendIfTrue("im", user.isInlineModeEnabled)
                .appendIfTrue("icrp", user.isInlineRequestMyLocation)
                .appendIfTrue("icruc", user.isInlineRequestMyInformation)
                .appendIfNotEmpty("ihm", user.inlineModePrompt)
                .appendIfTrue("ifb", user.isInlineFeedback)
                .appendIfTrue("ifdc", user.fullDataCached)
                .appendIfTrue("rmv", user.isAccountClosed)
                .apply {
                    // An empty command list writes no "cmds" key. On read-back, the try block in
                    // deserialize either decodes the array or falls back to an empty list.
                    if (user.commandList.isNotEmpty()) {
                        append("cmds", BotCommandListSerializer.serialize(user.commandList))
                    }
                    // A null option writes neither key, which matches deserialize leaving the
                    // property unset when "rmle" or "rmie" is absent. A non-null option always
                    // writes both the value and the expiry.
                    user.requestMyLocationEnabled?.let {
                        append("rmle", it.value)
                        append("rmleet", it.expiryTime)
                    }
                    user.requestMyInfoEnabled?.let {
                        append("rmie", it.value)
                        append("rmieet", it.expiryTime)
                    }
                }.build()
    }
}
