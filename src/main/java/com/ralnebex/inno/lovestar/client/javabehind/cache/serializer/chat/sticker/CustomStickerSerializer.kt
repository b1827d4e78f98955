/*
 * Converts a CustomSticker to and from a JSON string holding an id, a numeric type code and a
 * payload. The type code decides which message-content serializer handles the payload in both
 * directions. The five typed branches in deserialize and serialize must stay paired, so a type
 * added to one when block needs its content serializer in the other. Stickers without content are
 * still written with their id, their type and a null payload.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.NullJsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.GifMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.ImageMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.PredefinedMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.StickerMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.VideoMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.CustomSticker
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.CustomStickerType

@Suppress("DEPRECATION")
object CustomStickerSerializer {

    /**
     * All three keys are used by both deserialize and serialize, so renaming one stops earlier
     * stored strings from being read correctly.
     */
    private const val UUID = "uuid"

    private const val TYPE = "tp"

    private const val DATA = "data"

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String?): CustomSticker {
        val jsonObject = Serializer.createJsonObject(rawData)
        // The id and the payload become empty strings when their keys are absent. Malformed input
        // surfaces as the declared JsonException from the JSON layer.
        val uuid = JsonParser.getStringOrEmpty(jsonObject, UUID)
        val data = JsonParser.getStringOrEmpty(jsonObject, DATA)
        // The stored integer is mapped back through CustomStickerType.from. Any result other than
        // the five listed types falls to the else branch, which ignores the payload and builds a
        // sticker from the id alone. Every branch passes the same -1L as the last argument.
        return when (CustomStickerType.from(jsonObject.getIntegerOrNotSet(TYPE))) {
            CustomStickerType.STICKER -> CustomSticker(uuid, StickerMessageContentSerializer.deserialize(data), -1L)
            CustomStickerType.IMAGE -> CustomSticker(uuid, ImageMessageContentSerializer.deserialize(data), -1L)
            CustomStickerType.VIDEO -> CustomSticker(uuid, VideoMessageContentSerializer.deserialize(data), -1L)
            CustomStickerType.GIF -> CustomSticker(uuid, GifMessageContentSerializer.deserialize(data), -1L)
            // The predefined type is read with parseJson rather than deserialize, pairing with
            // buildJson in serialize.
            CustomStickerType.PREDEFINED -> CustomSticker(
                uuid,
                PredefinedMessageContentSerializer.parseJson(data),
                -1L
            )
            else -> CustomSticker(uuid, -1L)
        }
    }

    @JvmStatic
    fun serialize(customSticker: CustomSticker): String {
        val jsonObject = Serializer.createJsonObject()
        jsonObject.put(UUID, customSticker.uuid)
        jsonObject.put(TYPE, customSticker.type.value)
        // The payload starts as the null JSON object and is replaced only when the type matches a
        // branch and that branch's content getter returns non-null. For example, an IMAGE sticker
        // whose getImageContent() is null is written with DATA set to the null object.
        var data: JsonObject = NullJsonObject.singleton()

        when (customSticker.type) {
            CustomStickerType.STICKER -> {
                customSticker.getStickerContent()?.let {
                    data = StickerMessageContentSerializer.serialize(it)
                }
            }
            CustomStickerType.IMAGE -> {
                customSticker.getImageContent()?.let {
                    data = ImageMessageContentSerializer.serialize(it)
                }
            }
            CustomStickerType.VIDEO -> {
                customSticker.getVideoContent()?.let {
                    data = VideoMessageContentSerializer.serialize(it)
                }
            }
            CustomStickerType.GIF -> {
                customSticker.getGifContent()?.let {
                    data = GifMessageContentSerializer.serialize(it)
                }
            }
            CustomStickerType.PREDEFINED -> {
                customSticker.getPredefinedContent()?.let {
                    data = PredefinedMessageContentSerializer.buildJson(it)
                }
            }
            else -> {
            }
        }

        // DATA is written on every path, so the key is present even for stickers without content.
        jsonObject.put(DATA, data)
        return jsonObject.toString()
    }
}
