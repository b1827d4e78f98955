/*
 * Moves audio-call system messages out of the unrecognized-message tables into the private chat
 * message tables while upgrading the database from version 1 to 2. migrate collects statements
 * from every unrecognized table, appends the version-2 write and runs them all in one execute
 * call. For each row with type 12 and room_type 1, the URL-encoded data is decoded into JSON. If
 * its tp is one of five audio types, an UPDATE writes compact content into the matching private
 * table and a DELETE removes the source row.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.migrator

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent.Type
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec
import com.ralnebex.inno.lovestar.client.core.util.Exceptions

import java.util.ArrayList
import java.util.EnumSet

class LbDatabaseMigrator1to2(storage: DatabaseStorage) :
    LbDatabaseMigrator(storage) {

    /**
     * The version write comes last in the list, after every UPDATE and DELETE; it is added even
     * when no messages need moving.
     */
    override fun migrate() {
        execute(
            ImmutableList.Builder<String>()
                .addAll(processAudioChatSystemMessagesClauses)
                .add(getStoreVersionStatement(2))
                .build(),
        )
    }

    private fun genSqlForInsertContentToPrivateChatMessage(
        uuid: String?,
        roomId: String?,
        content: String,
        userId: String,
    ): String {
        // The target table is the prefix plus userId, "_" and roomId; e.g. user 42 in room 7 gives
        // lb_private_chat_message_42_7. The content is URL-encoded before it is quoted.
        return ("UPDATE `" + LbDatabaseMigrator.PRIVATE_CHAT_MESSAGE_TABLE_PREFIX + userId + "_" + roomId
                + "` SET `content`=\""
                + UrlCodec.encode(content) + "\" WHERE `uuid`=\"" + uuid + "\"")
    }

    /**
     * A getter with no backing field, so each access queries sqlite_master and every table again.
     */
    private val processAudioChatSystemMessagesClauses: List<String>
        get() {
            val result: MutableList<String> = ArrayList()

            for (unrecognizedMessageTableName in unrecognizedMessageTables) {
                val userId =
                    getUserIdFromTableName(unrecognizedMessageTableName, LbDatabaseMigrator.UNRECOGNIZED_MESSAGES_TABLE_PREFIX)
                // Rows with any other type or room_type are never read, so they stay where they
                // are.
                val statement =
                    ("SELECT `uuid`, `room_id`, `data` FROM `" + unrecognizedMessageTableName
                            + "` WHERE  `type`=12 AND `room_type`=1")
                result.addAll(
                    processMediaChatMessages(
                        queryForMapList(statement), userId, unrecognizedMessageTableName,
                    ),
                )
            }

            return result
        }

    /**
     * Builds {"tp": value}, adding "dur" from the nested "msg" object only for AUDIO_END with a
     * positive duration; e.g. dur 3000 is kept, while 0 or less is left out.
     */
    private fun getRawContent(messageJsonObject: JsonObject): String {
        val content = JsonFactory.createJsonObject()
        val type = parseContentSubType(messageJsonObject)
        content.put("tp", type.value)

        if (MediaChatMessageContent.Type.AUDIO_END == type) {
            val messageInfo: JsonObject =
                JsonParser.getJsonObject(messageJsonObject, "msg")
            val duration = messageInfo.getLongOrNotSet("dur")
            if (duration > 0) {
                content.put("dur", duration)
            }
        }

        return content.toString()
    }

    private fun needMigrate(messageJsonObject: JsonObject): Boolean {
        // Rows whose subtype is not in the set produce no statements and remain in the
        // unrecognized table.
        return NEW_MEDIA_CHAT_MESSAGE_TYPE_SET.contains(parseContentSubType(messageJsonObject))
    }

    private fun parseContentSubType(messageJsonObject: JsonObject): Type {
        return Type.from(
            messageJsonObject.getIntegerOrNotSet(
                "tp",
            ),
        )
    }

    private fun processMediaChatMessages(
        unrecognizedMessages: List<Map<String, String>>,
        userId: String,
        unrecognizedMessageTableName: String,
    ): List<String> {
        val result: MutableList<String> = ArrayList()

        for (unrecognizedMessage in unrecognizedMessages) {
            val messageId = unrecognizedMessage["uuid"]
            val roomId = unrecognizedMessage["room_id"]
            val message = unrecognizedMessage["data"]

            // A row whose data is not valid JSON is logged and skipped, so the other rows still
            // migrate and that row is neither updated nor deleted.
            try {
                val jsonString = UrlCodec.decode(message)
                val messageJsonObject = JsonFactory.createJsonObject(jsonString)
                if (needMigrate(messageJsonObject)) {
                    result.add(genSqlForInsertContentToPrivateChatMessage(messageId, roomId, getRawContent(messageJsonObject), userId))
                    // Each message adds its UPDATE before its DELETE, so in the list the content
                    // is written to the private table before the source row is removed.
                    result.add(getRemoveMessageClause(messageId!!, unrecognizedMessageTableName))
                }
            } catch (e: JsonException) {
                Logger.log(Exception(Exceptions.getStackTrace(e)))
            }
        }

        return result
    }

    companion object {

        /**
         * The five audio subtypes whose messages are moved; any other subtype is left alone.
         */
        private val NEW_MEDIA_CHAT_MESSAGE_TYPE_SET: EnumSet<Type> = EnumSet.of(
            Type.AUDIO_START,
            Type.AUDIO_END,
            Type.AUDIO_CANCELED,
            Type.AUDIO_REJECTED,
            Type.AUDIO_NO_RESPONSE,
        )
    }

}
