/*
 * Routes chat message content between model objects and stored JSON by picking a per-type
 * serializer from the content type. deserialize takes the type and the raw JSON string and hands
 * the string to the matching reader. serialize reads contentType from the content itself, casts it
 * to the concrete class and calls a private overload that delegates to a writer. Only some types
 * have a write branch, and the rest are written as an empty JSON object. The two directions share
 * no state, so each call stands alone.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent.Type.*
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PredefinedMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.UnknownMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.fingerkiss.LbFingerKissMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.game.LbGameMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.MediaChatMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system.LbSystemMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.vibrate.VibrationMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioFileMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.FileMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.LocationMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.content.SocketOutboundSystemMessageContentSerializer

object MessageContentSerializer {

    /**
     * This when is an expression with no else branch, so the compiler demands a branch for every
     * Type value, and adding a type forces a reader to be chosen here. UNKNOWN is the only case
     * that parses nothing and keeps the raw string as it is.
     */
    @JvmStatic
    fun deserialize(type: MessageContent.Type, rawContent: String): MessageContent =
        when (type) {
            TEXT -> TextMessageContentSerializer.deserialize(rawContent)
            STICKER -> StickerMessageContentSerializer.deserialize(rawContent)
            IMAGE -> ImageMessageContentSerializer.deserialize(rawContent)
            SOUND -> AudioMessageContentSerializer.deserialize(rawContent)
            LOCATION -> LocationMessageContentSerializer.deserialize(rawContent)
            SYSTEM -> LbSystemMessageContentSerializer.deserialize(rawContent)
            VIBRATION -> VibrationMessageContentSerializer.deserialize(rawContent)
            // Predefined content is read with parseJson, the counterpart of the buildJson call
            // that serialize uses for the same type.
            PREDEFINED -> PredefinedMessageContentSerializer.parseJson(rawContent)
            VIDEO -> VideoMessageContentSerializer.deserialize(rawContent)
            FILE -> FileMessageContentSerializer.deserialize(rawContent)
            AUDIO_FILE -> AudioFileMessageContentSerializer.deserialize(rawContent)
            GIF -> GifMessageContentSerializer.deserialize(rawContent)
            MEDIA_CHAT -> MediaChatMessageContentSerializer.deserialize(rawContent)
            FINGER_KISS -> LbFingerKissMessageContentSerializer.deserialize(rawContent)
            MessageContent.Type.LOVE_LETTER -> LoveLetterMessageContentSerializer.deserialize(rawContent)
            PROMOTION -> PromotionMessageContentSerializer.deserialize(rawContent)
            GREETING -> GreetingMessageContentSerializer.deserialize(rawContent)
            GAME -> LbGameMessageContentSerializer.deserialize(rawContent)
            UNKNOWN -> UnknownMessageContent(rawContent)
        }

    /**
     * The caller must pass content whose runtime class matches its contentType, because each
     * branch casts on that basis; a mismatch, such as a TEXT type on an image object, throws
     * ClassCastException.
     */
    @JvmStatic
    fun serialize(content: MessageContent): JsonObject =
        when (content.contentType) {
            // The cast is what selects the private overload: without it the argument stays
            // MessageContent, and the call resolves back to this public method and recurses on the
            // same input.
            TEXT -> serialize(content as TextMessageContent)
            IMAGE -> serialize(content as ImageMessageContent)
            SOUND -> serialize(content as AudioMessageContent)
            LOCATION -> serialize(content as LocationMessageContent)
            STICKER -> serialize(content as StickerMessageContent)
            PREDEFINED -> serialize(content as PredefinedMessageContent)
            // SYSTEM content is written by the socket outbound serializer but read by
            // LbSystemMessageContentSerializer, so both must keep the same JSON shape for a stored
            // system message to read back.
            SYSTEM -> serialize(content as SystemMessageContent)
            VIDEO -> serialize(content as VideoMessageContent)
            VIBRATION -> serialize(content as VibrationMessageContent)
            FILE -> serialize(content as FileMessageContent)
            AUDIO_FILE -> serialize(content as AudioFileMessageContent)
            GIF -> serialize(content as GifMessageContent)
            // GREETING is the last written type; MEDIA_CHAT, FINGER_KISS, LOVE_LETTER, PROMOTION,
            // GAME and UNKNOWN have readers above but fall through to the else below, so none of
            // their fields are written.
            GREETING -> serialize(content as GreetingMessageContent)
            // Other types are stored as an empty object
            else -> JsonFactory.createJsonObject()
        }

    /**
     * Each private overload takes one concrete content class and forwards it to that type's
     * writer; being private, they are reached only through the casts in the public serialize.
     */
    private fun serialize(content: GreetingMessageContent): JsonObject {
        return GreetingMessageContentSerializer.serialize(content)
    }

    private fun serialize(content: TextMessageContent): JsonObject {
        return TextMessageContentSerializer.serialize(content)
    }

    private fun serialize(content: ImageMessageContent): JsonObject {
        return ImageMessageContentSerializer.serialize(content)
    }

    /**
     * SOUND content is AudioMessageContent, which is kept apart from AUDIO_FILE content; that type
     * goes to AudioFileMessageContentSerializer.
     */
    private fun serialize(content: AudioMessageContent): JsonObject {
        return AudioMessageContentSerializer.serialize(content)
    }

    private fun serialize(content: LocationMessageContent): JsonObject {
        return LocationMessageContentSerializer.serialize(content)
    }

    private fun serialize(content: StickerMessageContent): JsonObject {
        return StickerMessageContentSerializer.serialize(content)
    }

    /**
     * buildJson writes only the integer value of the predefined type.
     */
    private fun serialize(content: PredefinedMessageContent): JsonObject {
        return PredefinedMessageContentSerializer.buildJson(content)
    }

    /**
     * This is the only overload whose writer comes from the socket protocol package rather than
     * from the cache serializers.
     */
    private fun serialize(content: SystemMessageContent): JsonObject {
        return SocketOutboundSystemMessageContentSerializer.serialize(content)
    }

    private fun serialize(content: VideoMessageContent): JsonObject {
        return VideoMessageContentSerializer.serialize(content)
    }

    private fun serialize(content: VibrationMessageContent): JsonObject {
        return VibrationMessageContentSerializer.serialize(content)
    }

    private fun serialize(content: FileMessageContent): JsonObject {
        return FileMessageContentSerializer.serialize(content)
    }

    private fun serialize(content: AudioFileMessageContent): JsonObject {
        return AudioFileMessageContentSerializer.serialize(content)
    }

    private fun serialize(content: GifMessageContent): JsonObject {
        return GifMessageContentSerializer.serialize(content)
    }
}
