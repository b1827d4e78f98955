/*
 * Reads and writes a Sticker as a JSON object of seven keys: an id, a name, two filenames and
 * three folders. The string overload parses the text and delegates to the JsonObject overload.
 * serialize writes each property under the same key it is read from, with one Serializer.put per
 * field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerImpl

@Suppress("DEPRECATION")
object StickerSerializer {

    private const val ID = "eid"

    private const val NAME = "en"

    private const val ANIMATION_FILENAME = "url"

    private const val IMAGE_FILENAME = "turl"

    private const val ANIMATION_FOLDER = "rdyn"

    private const val IMAGE_FOLDER = "rsta"

    private const val RESOURCE_FOLDER = "rurl"

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): Sticker {
        val jsonObject = Serializer.createJsonObject(rawData)
        return deserialize(jsonObject)
    }

    fun deserialize(jsonObject: JsonObject): Sticker {
        return StickerImpl(
            jsonObject.getLongOrNotSet(ID),
            JsonParser.getStringOrEmpty(jsonObject, NAME),
            JsonParser.getStringOrEmpty(jsonObject, ANIMATION_FILENAME),
            JsonParser.getStringOrEmpty(jsonObject, IMAGE_FILENAME),
            JsonParser.getStringOrEmpty(jsonObject, ANIMATION_FOLDER),
            JsonParser.getStringOrEmpty(jsonObject, IMAGE_FOLDER),
            JsonParser.getStringOrEmpty(jsonObject, RESOURCE_FOLDER)
        )
    }

    @JvmStatic
    fun serialize(sticker: Sticker): String {
        val jsonObject = Serializer.createJsonObject()
        Serializer.put(jsonObject, ID, sticker.id)
        Serializer.put(jsonObject, NAME, sticker.name)
        Serializer.put(jsonObject, ANIMATION_FILENAME, sticker.animationFilename)
        Serializer.put(jsonObject, IMAGE_FILENAME, sticker.imageFilename)
        Serializer.put(jsonObject, ANIMATION_FOLDER, sticker.animationFolder)
        Serializer.put(jsonObject, IMAGE_FOLDER, sticker.imageFolder)
        // The resource folder is written from resourceFolderExPfx, under the key that deserialize
        // reads into the last constructor argument.
        Serializer.put(jsonObject, RESOURCE_FOLDER, sticker.resourceFolderExPfx)
        return jsonObject.toString()
    }
}
