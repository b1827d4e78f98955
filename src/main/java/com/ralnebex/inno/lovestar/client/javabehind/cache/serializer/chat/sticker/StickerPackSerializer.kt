/*
 * Converts a StickerPack to and from a flat JSON object of ten keys. Parsing from a string
 * delegates to the JsonObject overload, which reads every key with a defaulting getter and passes
 * the values by position to StickerPackImpl. serialize writes the pack's properties back under the
 * same keys, so its output is valid input for either deserialize overload.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPackImpl

@Suppress("DEPRECATION")
object StickerPackSerializer {

    /**
     * Every key is shared by both directions. If a key is changed, packs stored earlier quietly
     * fall back to that field's default instead of failing.
     */
    private const val ID = "ecid"

    private const val NAME = "ecn"

    private const val INTRODUCTION = "desc"

    private const val IMAGE_URL = "logo"

    private const val THUMBNAIL_URL = "turl"

    private const val ICON_URL = "durl"

    private const val IS_NEW = "in"

    private const val VERSION = "cr"

    private const val DIRECTORY = "rd"

    private const val MEMBERSHIP_REQUIRED = "nmp"

    @JvmStatic
    fun deserialize(jsonObject: JsonObject): StickerPack {
        // Eight of the ten arguments are strings passed by position, so their order must match
        // StickerPackImpl's parameter order exactly. A swap still compiles and silently mixes
        // fields. Missing strings become empty, and missing flags are read through
        // getBooleanOrFalse.
        return StickerPackImpl(
            jsonObject.getLongOrNotSet(ID),
            JsonParser.getStringOrEmpty(jsonObject, NAME),
            JsonParser.getStringOrEmpty(jsonObject, INTRODUCTION),
            JsonParser.getStringOrEmpty(jsonObject, IMAGE_URL),
            JsonParser.getStringOrEmpty(jsonObject, THUMBNAIL_URL),
            JsonParser.getStringOrEmpty(jsonObject, ICON_URL),
            jsonObject.getBooleanOrFalse(IS_NEW),
            JsonParser.getStringOrEmpty(jsonObject, VERSION),
            JsonParser.getStringOrEmpty(jsonObject, DIRECTORY),
            jsonObject.getBooleanOrFalse(MEMBERSHIP_REQUIRED)
        )
    }

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): StickerPack {
        val jsonObject = JsonFactory.createJsonObject(rawData)
        return deserialize(jsonObject)
    }

    @JvmStatic
    fun serialize(pack: StickerPack): String {
        return JsonBuilder()
            .append(ID, pack.id)
            .append(NAME, pack.name)
            .append(INTRODUCTION, pack.introduction)
            .append(IMAGE_URL, pack.imageUrlExPfx)
            .append(THUMBNAIL_URL, pack.thumbnailUrlExPfx)
            .append(ICON_URL, pack.iconFilenameExDir)
            .append(IS_NEW, pack.isNew)
            .append(VERSION, pack.version)
            .append(DIRECTORY, pack.directory)
            .append(MEMBERSHIP_REQUIRED, pack.isMembershipRequired)
            .build()
            .toString()
    }
}
