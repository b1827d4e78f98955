/*
 * Converts sticker message content to and from JSON using five key constants that both directions
 * share. Because of that, serialize writes exactly the keys that deserialize reads, and a stored
 * sticker round-trips.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent

object StickerMessageContentSerializer {

    /**
     * These key strings live in stored data; renaming one leaves earlier entries unreadable under
     * the new key, and the getters then return their missing-key result.
     */
    private const val KEY_URL = "url"

    /**
     * KEY_NAME is "desc" and fills the desc property; there is no field called name.
     */
    private const val KEY_NAME = "desc"

    private const val KEY_VERSION = "v"

    private const val KEY_BASE64_ENCODE_PREVIEW_PHOTO_DATA = "bpp"

    private const val KEY_STICKER_PACK_ID = "cat_id"

    /**
     * The pack id is the only field that is not a string; it is read as a long under "cat_id", and
     * the other four are read as strings.
     */
    @JvmStatic
    fun deserialize(rawContent: String): StickerMessageContent {
        val jsonObject: JsonObject = JsonFactory.createJsonObject(rawContent)
        return StickerMessageContent(
            stickerPackId = jsonObject.getLongOrNotSet(KEY_STICKER_PACK_ID),
            urlExPfx = JsonParser.getStringOrEmpty(jsonObject, KEY_URL),
            desc = JsonParser.getStringOrEmpty(jsonObject, KEY_NAME),
            base64EncodePreviewPhotoData = JsonParser.getStringOrEmpty(jsonObject, KEY_BASE64_ENCODE_PREVIEW_PHOTO_DATA),
            version = JsonParser.getStringOrEmpty(jsonObject, KEY_VERSION))
    }

    @JvmStatic
    fun serialize(content: StickerMessageContent): JsonObject = JsonBuilder()
        .append(KEY_URL, content.urlExPfx)
        .append(KEY_STICKER_PACK_ID, content.stickerPackId)
        .append(KEY_NAME, content.desc)
        .append(KEY_BASE64_ENCODE_PREVIEW_PHOTO_DATA, content.base64EncodePreviewPhotoData)
        .append(KEY_VERSION, content.version)
        .build()

}
