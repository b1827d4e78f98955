/*
 * Turns a server chat message into the content string stored in the cache. buildContentJson
 * resolves the numeric content type. For four types it builds a typed cache model from the message
 * and serializes it with the matching serializer. Any other type keeps the raw content the server
 * sent. The class is open so other builders, such as the private chat builder, can inherit it and
 * call buildContentJson from their own build methods.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.fingerkiss.FingerKissMessageContentCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.mediachat.MediaChatMessageContentCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.system.LbSystemMessageContentCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.vibrate.VibrationMessageContentCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.fingerkiss.LbFingerKissMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.MediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system.SystemMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.vibrate.VibrationMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.FingerKissMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.MediaChatMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.SystemMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VibrationMessageContentCacheData

open class ChatMessageCacheDataBuilder {

    companion object {
        /**
         * JvmStatic exposes this as a static method on the class for Java callers; the result is
         * never null, at worst an empty string.
         */
        @JvmStatic
        fun buildContentJson(data: ServerChatMessageData): String {
            // The switch is on the resolved enum, not the raw int, so a content type that resolves
            // to none of the four listed values lands in the else branch.
            return when (MessageContent.Type.from(data.contentType)) {
                MessageContent.Type.SYSTEM -> {
                    buildFromSystemMessageData(data)
                }
                MessageContent.Type.VIBRATION -> {
                    buildFromVibrationMessageData(data)
                }
                MessageContent.Type.MEDIA_CHAT -> {
                    buildFromMediaChatMessageData(data)
                }
                MessageContent.Type.FINGER_KISS -> {
                    buildFromFingerKissChatMessageData(data)
                }
                else -> {
                    // A null or empty raw payload is stored as an empty string, so the cache
                    // column never receives null.
                    if (Strings.isNullOrEmpty(data.rawContentData)) "" else data.rawContentData
                }
            }
        }

        /**
         * Each helper follows the same two steps: a content-specific builder maps the server data
         * to a cache model, then the serializer's output is turned into a string via toString.
         */
        private fun buildFromFingerKissChatMessageData(data: ServerChatMessageData): String {
            val cacheData: FingerKissMessageContentCacheData = FingerKissMessageContentCacheDataBuilder.build(data)
            return LbFingerKissMessageContentCacheDataSerializer.serialize(cacheData).toString()
        }

        private fun buildFromMediaChatMessageData(data: ServerChatMessageData): String {
            val cacheData: MediaChatMessageContentCacheData = MediaChatMessageContentCacheDataBuilder.build(data)
            // Unlike the other three serializers, this one is created as a new instance on every
            // call rather than called statically.
            return MediaChatMessageContentCacheDataSerializer().serialize(cacheData).toString()
        }

        private fun buildFromSystemMessageData(data: ServerChatMessageData): String {
            val cacheData: SystemMessageContentCacheData = LbSystemMessageContentCacheDataBuilder.build(data)
            return SystemMessageContentCacheDataSerializer.serialize(cacheData).toString()
        }

        private fun buildFromVibrationMessageData(data: ServerChatMessageData): String {
            val cacheData: VibrationMessageContentCacheData = VibrationMessageContentCacheDataBuilder.build(data)
            return VibrationMessageContentCacheDataSerializer.serialize(cacheData).toString()
        }
    }
}
