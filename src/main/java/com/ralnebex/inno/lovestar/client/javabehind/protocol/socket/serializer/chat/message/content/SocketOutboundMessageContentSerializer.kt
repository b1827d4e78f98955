/*
 * Dispatches any outbound message content to the serializer for its concrete kind and returns the
 * resulting socket JSON object. The public serialize switches on contentType, casts the content to
 * the matching class and calls a private overload. Each overload forwards either to a
 * socket-specific serializer in this package or to a cache serializer reused for the socket
 * (greeting, text, location, sticker, predefined). Unknown or unlisted types produce
 * NullJsonObject.singleton() rather than an exception.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.NullJsonObject
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PredefinedMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.GreetingMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.LocationMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.PredefinedMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.StickerMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.TextMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioFileMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.FileMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.LocationMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent

object SocketOutboundMessageContentSerializer {

    /**
     * The branch is chosen by contentType, not by the runtime class, so the type tag and the class
     * must agree. For example, content tagged IMAGE that is not an ImageMessageContent fails the
     * cast with a ClassCastException.
     */
    @JvmStatic
    fun serialize(content: MessageContent): JsonObject =
        when (content.contentType) {
            // The cast is what selects the private overload at compile time. Without it, the call
            // would resolve back to this public serialize and recurse until the stack overflows.
            MessageContent.Type.TEXT -> serialize(content as TextMessageContent)
            MessageContent.Type.IMAGE -> serialize(content as ImageMessageContent)
            // SOUND maps to AudioMessageContent (url plus duration), while AUDIO_FILE further down
            // maps to AudioFileMessageContent.
            MessageContent.Type.SOUND -> serialize(content as AudioMessageContent)
            MessageContent.Type.LOCATION ->
                serialize(content as LocationMessageContent)

            MessageContent.Type.STICKER ->
                serialize(content as StickerMessageContent)

            MessageContent.Type.PREDEFINED ->
                serialize(content as PredefinedMessageContent)

            MessageContent.Type.SYSTEM ->
                serialize(content as SystemMessageContent)

            MessageContent.Type.VIDEO ->
                serialize(content as VideoMessageContent)

            MessageContent.Type.FILE ->
                serialize(content as FileMessageContent)

            MessageContent.Type.AUDIO_FILE ->
                serialize(content as AudioFileMessageContent)

            MessageContent.Type.GIF ->
                serialize(content as GifMessageContent)

            MessageContent.Type.GREETING ->
                serialize(content as GreetingMessageContent)

            // UNKNOWN returns the shared NullJsonObject instance instead of throwing, so callers
            // always receive a non-null object.
            MessageContent.Type.UNKNOWN ->
                // 不需要处理
                NullJsonObject.singleton()
            else ->
                // 不需要处理
                NullJsonObject.singleton()
        }

    /**
     * The private overloads only forward; the cast in the public serialize decides which one runs.
     */
    private fun serialize(content: FileMessageContent) =
        SocketOutboundFileMessageContentSerializer.serialize(content)

    private fun serialize(content: VideoMessageContent) =
        SocketOutboundVideoMessageContentSerializer.serialize(content)

    private fun serialize(content: SystemMessageContent) =
        SocketOutboundSystemMessageContentSerializer.serialize(content)

    private fun serialize(content: AudioMessageContent) =
        SocketOutboundAudioMessageContentSerializer.serialize(content)

    private fun serialize(content: ImageMessageContent) =
        SocketOutboundImageMessageContentSerializer.serialize(content)

    private fun serialize(content: AudioFileMessageContent) =
        SocketOutboundAudioFileMessageContentSerializer.serialize(content)

    /**
     * Greeting, text, location, sticker and predefined content reuse serializers from the cache
     * package, so any change to their format also changes this socket output.
     */
    private fun serialize(content: GreetingMessageContent) =
        GreetingMessageContentSerializer.serialize(content)

    private fun serialize(content: GifMessageContent) =
        SocketOutboundGifMessageContentSerializer.serialize(content)

    private fun serialize(content: TextMessageContent) =
        TextMessageContentSerializer.serialize(content)

    private fun serialize(content: LocationMessageContent) =
        LocationMessageContentSerializer.serialize(content)

    private fun serialize(content: StickerMessageContent) =
        StickerMessageContentSerializer.serialize(content)

    /**
     * PredefinedMessageContentSerializer exposes buildJson rather than serialize, and its result
     * is returned as this overload's value.
     */
    private fun serialize(content: PredefinedMessageContent) =
        PredefinedMessageContentSerializer.buildJson(content)
}
