/*
 * Turns one inbound inline-bot query JSON object into one of four packet data variants: failed,
 * directory, content or unrecognized. `parse` reads the result code first and builds the failed
 * variant for any non-success code; on success it picks a branch from the "tp" response type. The
 * directory and content branches both read the uuid, "nextoffset" and the "msgs" array. Content
 * items also decode an embedded message string by its "msgtp" type, plus an optional image size
 * and a list style. The object keeps no state, so each call works only from the JSON it is given.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.bot

import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableList.Builder
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.CrAbstractSocketInboundInlineBotQueryPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundFailedInlineBotQueryPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryContentPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryContentPacketData.Item
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryContentPacketData.Style
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryDirectoryPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.UnrecognizedSocketInboundInlineBotQueryPacketData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.bot.SocketInlineBotQueryProtocol
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.bot.SocketInlineBotQueryProtocol.ResponseDataType
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent.Type
import com.ralnebex.inno.lovestar.client.chat.model.message.content.UnknownMessageContent
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.AudioFileMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.AudioMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.FileMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.GifMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.ImageMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.LocationMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.StickerMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.TextMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.VideoMessageContentSerializer

import kotlin.jvm.JvmStatic

object SocketInboundInlineBotQueryPacketDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): CrAbstractSocketInboundInlineBotQueryPacketData {
        // The result code is checked before "tp" is read, so a failed response becomes the failed
        // variant whatever its type field holds.
        return if (this.parseResultCode(jsonObject) == SocketInlineBotQueryProtocol.Result.SUCCEEDED) {
            val responseDataType: SocketInlineBotQueryProtocol.ResponseDataType =
                ResponseDataType.from(jsonObject.getIntegerOrNotSet("tp"))
            when (responseDataType) {
                ResponseDataType.DIRECTORY -> this.parseDirectoryPacketData(jsonObject)
                ResponseDataType.CONTENT -> this.parseContentPacketData(jsonObject)
                else -> this.parseUnrecognizedPacketData(jsonObject)
            }
        } else {
            this.parseFailedPacketData(jsonObject)
        }
    }

    /**
     * The text fields are read with `getStringOrEmpty`, and the "msg" string is decoded according
     * to the type taken from "msgtp".
     */
    private fun parseContentItem(jsonObject: JsonObject): Item {
        val id: String = JsonParser.getStringOrEmpty(jsonObject, "id")
        val icon: String = JsonParser.getStringOrEmpty(jsonObject, "icon")
        val title: String = JsonParser.getStringOrEmpty(jsonObject, "title")
        val description: String = JsonParser.getStringOrEmpty(jsonObject, "des")
        val rawMessageContent: String = JsonParser.getStringOrEmpty(jsonObject, "msg")
        val messageContentType: Type = Type.from(jsonObject.getIntegerOrNotSet("msgtp"))
        val messageContent: MessageContent = parseMessageContent(rawMessageContent, messageContentType)
        val imageSize: ImageSize?
        if (jsonObject.has("width") && jsonObject.has("height")) {
            val width: Int = jsonObject.getIntegerOrNotSet("width")
            val height: Int = jsonObject.getIntegerOrNotSet("height")
            imageSize = ImageSize(width, height)
        } else {
            imageSize = null
        }

        return Item(id, icon, imageSize, title, description, messageContent)
    }

    private fun parseContentItemList(jsonObject: JsonObject): List<Item> {
        val builder: Builder<Item> = ImmutableList.builder<Item>()
        // This array lookup sits outside the per-element try, so an exception it raises reaches
        // the caller instead of being logged.
        val msgsJsonArray: JsonArray = JsonParser.getJsonArray(jsonObject, "msgs")
        val msgsLength: Int = msgsJsonArray.length()

        for(i in 0 until msgsLength) {
            // The try wraps each element, so one bad entry is logged and skipped while the rest
            // keep their order. A three-entry array whose second entry throws `JsonException`
            // yields a list of the first and third items.
            try {
                val contentJsonObject: JsonObject = JsonParser.getJsonObject(msgsJsonArray, i)
                val item = this.parseContentItem(contentJsonObject)
                builder.add(item)
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }

        return builder.build()
    }

    /**
     * The content variant carries the same uuid and offset as the directory variant, plus its
     * decoded items and a style read from "style".
     */
    private fun parseContentPacketData(jsonObject: JsonObject): CrAbstractSocketInboundInlineBotQueryPacketData {
        val uuid: String = this.parseUuid(jsonObject)
        val nextOffset: Int = this.parseNextOffset(jsonObject)
        val itemList = this.parseContentItemList(jsonObject)
        val style: Style = parseStyle(jsonObject)
        return SocketInboundInlineBotQueryContentPacketData(uuid, nextOffset, itemList, style)
    }

    /**
     * A directory item holds only a title and the "des" description, both read with
     * `getStringOrEmpty`.
     */
    private fun parseDirectoryItem(jsonObject: JsonObject): com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryDirectoryPacketData.Item {
        val title: String = JsonParser.getStringOrEmpty(jsonObject, "title")
        val description: String = JsonParser.getStringOrEmpty(jsonObject, "des")
        return com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryDirectoryPacketData.Item(title, description)
    }

    private fun parseDirectoryItemList(jsonObject: JsonObject): List<com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryDirectoryPacketData.Item> {
        val builder: Builder<com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryDirectoryPacketData.Item> = ImmutableList.builder<com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryDirectoryPacketData.Item>()
        val msgsJsonArray: JsonArray = JsonParser.getJsonArray(jsonObject, "msgs")
        val msgsLength: Int = msgsJsonArray.length()

        // Unlike the content list, this loop has no catch. A `JsonException` from any element
        // leaves this method and `parse`, so no partial list is returned.
        for(i in 0 until msgsLength) {
            val contentJsonObject: JsonObject = JsonParser.getJsonObject(msgsJsonArray, i)
            val item = this.parseDirectoryItem(contentJsonObject)
            builder.add(item)
        }

        return builder.build()
    }

    private fun parseDirectoryPacketData(jsonObject: JsonObject): CrAbstractSocketInboundInlineBotQueryPacketData {
        val uuid: String = this.parseUuid(jsonObject)
        val nextOffset: Int = this.parseNextOffset(jsonObject)
        val itemList = this.parseDirectoryItemList(jsonObject)
        return com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryDirectoryPacketData(uuid, nextOffset, itemList)
    }

    /**
     * The result code is read again rather than passed in, and the raw code goes into the failed
     * data so callers can see which non-success value came back.
     */
    private fun parseFailedPacketData(jsonObject: JsonObject): CrAbstractSocketInboundInlineBotQueryPacketData {
        val resultCode: Int = this.parseResultCode(jsonObject)
        val uuid: String = this.parseUuid(jsonObject)
        return SocketInboundFailedInlineBotQueryPacketData(resultCode, uuid)
    }

    private fun parseMessageContent(rawContent: String, contentType: Type): MessageContent {
        // The dispatch uses the type decoded from "msgtp", and each listed known type is handed to
        // its own serializer along with the raw string.
        return when (contentType) {
            Type.TEXT -> TextMessageContentSerializer.deserialize(rawContent)
            Type.IMAGE -> ImageMessageContentSerializer.deserialize(rawContent)
            Type.SOUND -> AudioMessageContentSerializer.deserialize(rawContent)
            Type.LOCATION -> LocationMessageContentSerializer.deserialize(rawContent)
            Type.STICKER -> StickerMessageContentSerializer.deserialize(rawContent)
            Type.VIDEO -> VideoMessageContentSerializer.deserialize(rawContent)
            Type.FILE -> FileMessageContentSerializer.deserialize(rawContent)
            Type.AUDIO_FILE -> AudioFileMessageContentSerializer.deserialize(rawContent)
            Type.GIF -> GifMessageContentSerializer.deserialize(rawContent)
            // `UNKNOWN` and any other type keep the raw string unparsed inside
            // `UnknownMessageContent`, so unsupported kinds still produce an item.
            Type.UNKNOWN -> UnknownMessageContent(rawContent)
            else -> UnknownMessageContent(rawContent)
        }
    }

    /**
     * Both the directory and content variants use this value, which is passed through as read with
     * no range check.
     */
    private fun parseNextOffset(jsonObject: JsonObject): Int {
        return jsonObject.getIntegerOrNotSet("nextoffset")
    }

    // A missing result code counts as success.
    private fun parseResultCode(jsonObject: JsonObject): Int {
        // `getInteger` yields null for a missing key here, and the elvis operator turns that null
        // into 0.
        return jsonObject.getInteger("r") ?: 0
    }

    private fun parseStyle(jsonObject: JsonObject): Style {
        // How unmapped integers are treated is decided by `Style.from`, not by this parser.
        return Style.from(jsonObject.getIntegerOrNotSet("style"))
    }

    private fun parseUnrecognizedPacketData(jsonObject: JsonObject): CrAbstractSocketInboundInlineBotQueryPacketData {
        val uuid: String = this.parseUuid(jsonObject)
        return UnrecognizedSocketInboundInlineBotQueryPacketData(uuid)
    }

    private fun parseUuid(jsonObject: JsonObject): String {
        // Every variant, failed and unrecognized included, reads the uuid through this method, so
        // each result carries the identifier whatever the outcome.
        return JsonParser.getStringOrEmpty(jsonObject, "uuid")
    }
}
