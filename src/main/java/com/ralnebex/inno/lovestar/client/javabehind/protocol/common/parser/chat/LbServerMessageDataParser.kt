/*
 * Builds ServerChatMessageData from an inbound chat message object. parse checks the room type
 * first, hands only private chats to parsePrivateChatMessageData and throws
 * UnrecognizedRoomTypeException for anything else. The public single-key getters let
 * UnrecognizedMessageParser read the same keys as this parser. Missing fields fall back to
 * defaults, and only the reply target and bot source may come out null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat

import com.google.common.base.Optional
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedRoomTypeException
import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.core.serializer.BotMessageSourceSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

object LbServerMessageDataParser {

    @Throws(UnrecognizedRoomTypeException::class)
    fun parse(jsonObject: JsonObject): ServerChatMessageData {
        val roomType = RoomType.from(getRoomType(jsonObject))
        // Only PRIVATE_CHAT is handled. Whatever RoomType.from returns for other or missing codes
        // throws.
        return when (roomType) {
            RoomType.PRIVATE_CHAT -> parsePrivateChatMessageData(jsonObject)
            else -> throw UnrecognizedRoomTypeException()
        }
    }

    /**
     * Public and unchecked: this does not test "rmtp" itself, so calling it directly skips the
     * room-type check in parse. The with(JsonParser) scope is what lets the getStringOrEmpty calls
     * resolve.
     */
    fun parsePrivateChatMessageData(jsonObject: JsonObject): ServerChatMessageData = with(JsonParser) {
        val senderUid = getSenderUid(jsonObject)
        // The sender type defaults to GENERAL rather than to the not-set value.
        val senderUserType = getSenderUserType(jsonObject)
        val senderPortrait = jsonObject.getStringOrEmpty("unk")
        val senderSignature = jsonObject.getStringOrEmpty("msusig")
        val targetUid = jsonObject.getLongOrNotSet("mstuid")
        val contentType = getContentType(jsonObject)
        val uuid = getUuid(jsonObject)
        val cursor = getCursor(jsonObject)
        val createdTime = jsonObject.getLongOrNotSet("tmstp")
        val alert = jsonObject.getStringOrEmpty("alt")
        // This reads the same "tp" key as getContentSubType.
        val contentSubType = jsonObject.getIntegerOrNotSet("tp")
        // Null when absent, not "" like the other text fields. Called on JsonParser by name:
        // JsonObject's own getString would win over the extension and throw on a message that
        // replies to nothing.
        val replyTo = JsonParser.getString(jsonObject, "pruuid")
        val notificationText = jsonObject.getStringOrEmpty("ntfctt")
        val minVersion = jsonObject.getStringOrEmpty("minver")
        val vibratePattern = jsonObject.getLongOrNotSet("vibet")
        val senderDeviceType = jsonObject.getIntegerOrNotSet("sdt")
        val referenceSenderDeviceType = jsonObject.getIntegerOrNotSet("refersdt")
        val noContinuousNotification = jsonObject.getBooleanOrFalse("dntcnt")
        // The sender's four fields are grouped into their own object before the message object is
        // built.
        val senderData = ServerChatMessageData.SenderData(
            senderUid,
            senderUserType,
            senderPortrait,
            senderSignature
        )
        val content = jsonObject.getStringOrEmpty("msg")
        val botMessageSource = parseBotMessageSource(jsonObject)
        // Arguments are positional, and several share a type, so a reordering still compiles but
        // mislabels values. For example, content type and sub-type are both Int, and content, uuid
        // and alert are all String. The order here is not the order in which the fields were read.
        ServerChatMessageData(
            senderData,
            targetUid,
            contentType,
            content,
            uuid,
            cursor,
            createdTime,
            alert,
            contentSubType,
            notificationText,
            minVersion,
            vibratePattern,
            senderDeviceType,
            noContinuousNotification,
            referenceSenderDeviceType,
            replyTo,
            botMessageSource.orNull()
        )
    }

    /**
     * When "sdrtp" is missing, the sender is treated as a general user.
     */
    private fun getSenderUserType(jsonObject: JsonObject): Int =
        jsonObject.getIntegerOrDefault("sdrtp", User.Type.GENERAL.value)

    /**
     * Absent unless "viabot" exists, so the deserializer runs only when the key is present. Its
     * exceptions propagate to the caller.
     */
    private fun parseBotMessageSource(rawJsonObject: JsonObject): Optional<BotMessageSource> {
        var result = Optional.absent<BotMessageSource>()
        if (with(JsonParser) { rawJsonObject.hasKey("viabot") }) {
            val botSourceJsonObject =
                with(JsonParser) { rawJsonObject.getJsonObject("viabot") }
            result = Optional.of(BotMessageSourceSerializer.deserialize(botSourceJsonObject))
        }
        return result
    }

    /**
     * These getters name each key once for callers outside this object. UnrecognizedMessageParser
     * reads through them so both parsers agree on keys.
     */
    fun getContentType(jsonObject: JsonObject): Int = jsonObject.getIntegerOrNotSet("msgtp")

    fun getCursor(jsonObject: JsonObject): Long = jsonObject.getLongOrNotSet("mscs")

    fun getRoomType(jsonObject: JsonObject): Int = jsonObject.getIntegerOrNotSet("rmtp")

    /**
     * Gives an empty string, not null, when "uuid" is missing.
     */
    fun getUuid(jsonObject: JsonObject): String = with(JsonParser) { jsonObject.getStringOrEmpty("uuid") }

    fun getSenderUid(jsonObject: JsonObject): Long = jsonObject.getLongOrNotSet("msuid")

    fun getContentSubType(jsonObject: JsonObject): Int = jsonObject.getIntegerOrNotSet("tp")
}
