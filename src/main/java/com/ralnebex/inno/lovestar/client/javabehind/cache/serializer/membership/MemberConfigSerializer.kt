/*
 * Converts MemberConfig, a set of membership limits and flags, to and from JSON using six short
 * keys. Both deserialize overloads end in the JsonObject version, and serialize writes the same
 * six keys that version reads.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.membership

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.model.membership.MemberConfig

object MemberConfigSerializer {

    /**
     * 反序列化
     */
    fun deserialize(dataObject: JsonObject): MemberConfig {
        // Each integer limit falls back to a not-set value when its key is missing; the startup
        // image flag falls back to false.
        val amsg = getIntegerOrNotSet(dataObject, "amsg")
        val mmntpht = getIntegerOrNotSet(dataObject, "mmntpht")
        val appstrtimg = getBooleanOrFalse(dataObject, "appstrtimg")
        val adcht = getIntegerOrNotSet(dataObject, "adcht")
        val vdcht = getIntegerOrNotSet(dataObject, "vdcht")
        val lvlttr = getIntegerOrNotSet(dataObject, "lvlttr")
        return MemberConfig(amsg, mmntpht, appstrtimg, adcht, vdcht, lvlttr)
    }

    /**
     * Malformed text is logged and replaced by an empty object, so this overload returns a config
     * with every field at its fallback instead of throwing.
     */
    fun deserialize(rawData: String): MemberConfig {
        val dataObject = try {
            JsonFactory.createJsonObject(rawData)
        } catch (e: JsonException) {
            Logger.log(e)
            JsonFactory.createJsonObject()
        }
        return deserialize(dataObject)
    }

    /**
     * 序列化
     */
    fun serialize(config: MemberConfig): JsonObject {
        return JsonBuilder().append("amsg", config.audioMessageLengthLimit)
            .append("mmntpht", config.momentImageCountLimit)
            .append("appstrtimg", config.isAllowSetStartupImage)
            .append("adcht", config.audioChatTimeLimit)
            .append("vdcht", config.videoChatTimeLimit)
            .append("lvlttr", config.loveLetterStamps).build()
    }

}
