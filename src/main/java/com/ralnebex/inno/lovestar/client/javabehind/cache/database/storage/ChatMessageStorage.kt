/*
 * Keeps one message table per owner uid holding private chat messages, each keyed by uuid and
 * ordered by a cursor, and turns every read, count, insert and update into a hand-built SQL
 * string. That string runs through the inherited execute, queryFor and executeFor helpers. Rows
 * are soft-deleted by setting del to RECORD_REMOVED, which most listing queries filter out, while
 * the drop methods issue real DELETE statements. Result rows come back as string maps, and
 * MessageCacheDataParser turns each one into PrivateChatMessageCacheDataImpl using the columns in
 * PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION. The user_id column holds the room or dialogist id, so
 * many queries narrow by it within the owner's table. getInitTableStatements gives the
 * lazy-creating base class the table and index definitions.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.google.common.base.Joiner
import com.google.common.base.Optional
import com.google.common.base.Strings
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableSet
import com.google.common.collect.Maps
import com.ralnebex.inno.client.common.base.model.base.CursorRange
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser.MessageCacheDataParser
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

/**
 * 私聊聊天消息缓存数据存储类，用于本地数据库消息记录的存、取、删、改相关工作
 * */
class ChatMessageStorage constructor(databaseStorage: DatabaseStorage, tableNamePrefix: String) :
    AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {
    /**
     * The same suffix is also appended directly into every index name built in
     * getInitTableStatements, so changing it changes those names as well.
     */
    override fun getTableNameSuffix(): String {
        return PRIVATE_CHAT_MESSAGE_SUFFIX
    }

    /**
     * Physically deletes one row by handing a one-element set to dropByUuidSet; by contrast,
     * remove(ownerUid, uuid) only flags the row and keeps it.
     */
    fun drop(ownerUid: Long, uuid: String) {
        dropByUuidSet(ownerUid, setOf(uuid))
    }

    /**
     * Hard-deletes every row of the room whatever its del flag; unlike the other room filters,
     * roomId is written here inside quotes.
     */
    fun dropAllMessagesInChatRoom(ownerUid: Long, roomId: Long) {
        val sb = StringBuilder()
        sb.append("DELETE FROM `").append(getTableName(ownerUid))
            .append("` WHERE `user_id`='").append(roomId).append("'")
        execute(ownerUid, sb.toString())
    }

    /**
     * An empty set skips the statement entirely, so no "IN ()" is ever sent. Example: cursors {5,
     * 7} in room 42 give DELETE ... WHERE `cursor` IN (5, 7) AND `user_id`=42.
     */
    fun dropByCursorSet(ownerUid: Long, roomId: Long, cursorSet: Set<Long>) {
        if (cursorSet.isNotEmpty()) {
            val sb = StringBuilder()
            sb.append("DELETE FROM `").append(getTableName(ownerUid)).append("` WHERE ")
                .append("`cursor`").append(" IN (")
                .append(Joiner.on(", ").join(cursorSet)).append(")")
                .append(" AND `user_id`=").append(roomId)
            execute(ownerUid, sb.toString())
        }
    }

    /**
     * Each uuid goes through wrap and the results are joined with "', '", so the whole list sits
     * inside one pair of outer quotes; for example {a, b} becomes IN ('a', 'b').
     */
    fun dropByUuidSet(ownerUid: Long, uuidSet: Set<String>) {
        val sb = StringBuilder()
        sb.append("DELETE FROM `").append(getTableName(ownerUid)).append("` WHERE ")
            .append("`uuid`").append(" IN ('")
            .append(Joiner.on("', '").join(uuidSet.map { wrap(it) })).append("')")
        execute(ownerUid, sb.toString())
    }

    /**
     * Strict less-than: with cursor 100 the row at cursor 100 survives, whereas removeBeforeCursor
     * also flags the row at 100.
     */
    fun dropMessagesBeforeCursor(ownerUid: Long, roomId: Long, cursor: Long) {
        val sb = StringBuilder()
        sb.append("DELETE FROM `").append(getTableName(ownerUid)).append("` WHERE ")
            .append("`cursor`").append("<").append(cursor)
            .append(" AND `user_id`=").append(roomId)
        execute(ownerUid, sb.toString())
    }

    /**
     * uuid is the primary key, so at most one row can match; del is not checked, so soft-removed
     * rows are returned too.
     */
    operator fun get(ownerUid: Long, uuid: String): Optional<PrivateChatMessageCacheDataImpl> {
        val sb = StringBuilder()
        sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION)
            .append(" FROM `")
            .append(getTableName(ownerUid))
            .append("` WHERE `uuid`='").append(wrap(uuid))
            .append("'")
        val dataStringMapList = queryForMapList(ownerUid, sb.toString())
        return if (dataStringMapList.isEmpty()) {
            Optional.absent()
        } else Optional.of(MessageCacheDataParser.parse(dataStringMapList[0]))
    }

    /**
     * The cursor column has a unique index, so at most one row matches and the room filter can
     * only narrow it further; del is not checked here either.
     */
    operator fun get(ownerUid: Long, roomId: Long, cursor: Long): Optional<PrivateChatMessageCacheDataImpl> {
        val sb = StringBuilder()
        sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION)
            .append(" FROM `")
            .append(getTableName(ownerUid))
            .append("` WHERE `cursor`='")
            .append(cursor).append("'")
            .append(" AND `user_id`=")
            .append(roomId)
        val dataStringMapList = queryForMapList(ownerUid, sb.toString())
        return if (dataStringMapList.isEmpty()) Optional.absent() else Optional.of(
            MessageCacheDataParser.parse(
                dataStringMapList[0]
            )
        )
    }

    /**
     * 获取大于当前已阅读的消息且定时有效的消息的uuid列表
     */
    fun getCouldSelfDestructMessageUuidSet(ownerUid: Long, roomId: Long, cursor: Long): ImmutableSet<String> {
        // Picks rows of the room whose self_destruct_time is above zero, whose status equals the
        // READ value and whose cursor is at or after the given one (inclusive). del is not
        // checked, and ImmutableSet keeps each uuid once.
        val sb = StringBuilder()
        sb.append("SELECT `uuid`")
            .append(" FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`self_destruct_time`")
            .append(">0").append(" AND ")
            .append("`user_id`").append("=")
            .append(roomId).append(" AND ")
            .append("`status`").append("=")
            .append(Message.Status.READ.value).append(" AND ")
            .append("`cursor`").append(">=")
            .append(cursor)
        return ImmutableSet.copyOf(queryForList(ownerUid, sb.toString()))
    }

    /**
     * Returns what queryForOptionalLong yields for the uuid; getPrevious treats a null result as
     * an unknown uuid and answers with an empty list.
     */
    fun getCursor(ownerUid: Long, uuid: String): Long? {
        val sb = StringBuilder()
        sb.append("SELECT `cursor`")
            .append(" FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("'")
        return queryForOptionalLong(ownerUid, sb.toString())
    }

    /**
     * Returns five statements: the table, a unique index on cursor, and plain indexes on status,
     * user_id and (status, cursor). Each index name ends with the ownerUid, so every owner's table
     * gets its own index names. IF NOT EXISTS lets the list run again without error. del, alt_msg,
     * min_version, self_destruct_time, viabot and do_not_count have defaults, so inserts that
     * leave one out still meet NOT NULL.
     */
    override fun getInitTableStatements(ownerUid: Long): ImmutableList<String> {
        val sb = StringBuilder()
        sb.append("CREATE TABLE IF NOT EXISTS `").append(getTableName(ownerUid))
            .append("` (")
            .append("`uuid` TEXT PRIMARY KEY, ")
            .append("`user_id` INTEGER NOT NULL, ")
            .append("`content` TEXT NOT NULL, ")
            .append("`content_type` INTEGER NOT NULL, ")
            .append("`cursor` INTEGER, ")
            .append("`timestamp` INTEGER NOT NULL, ")
            .append("`status` INTEGER NOT NULL, ")
            .append("`direction` INTEGER NOT NULL, ")
            .append("`del` INTEGER NOT NULL DEFAULT 0, ")
            .append("`alt_msg` TEXT NOT NULL DEFAULT '', ")
            .append("`min_version` TEXT NOT NULL DEFAULT '', ")
            .append("`self_destruct_time` INTEGER NOT NULL DEFAULT 0, ")
            .append("`viabot` TEXT NOT NULL DEFAULT '', ")
            .append("`do_not_count` INTEGER NOT NULL DEFAULT 0").append(")")
        // With this unique index, two rows in one owner's table can't share a non-null cursor,
        // even across rooms. When that happens, the store path ignores the new row and the update
        // path replaces the existing one.
        val cursorIndexSql = StringBuilder()
        cursorIndexSql.append("CREATE UNIQUE INDEX IF NOT EXISTS ").append(tableNamePrefix).append(PRIVATE_CHAT_MESSAGE_SUFFIX)
            .append("_cursor_idx_").append(ownerUid).append(" ON ")
            .append(getTableName(ownerUid)).append(" (")
            .append("cursor").append(")")
        val statusIndexSql = StringBuilder()
        statusIndexSql.append("CREATE INDEX IF NOT EXISTS ").append(tableNamePrefix).append(PRIVATE_CHAT_MESSAGE_SUFFIX)
            .append("_status_idx_").append(ownerUid).append(" ON ")
            .append(getTableName(ownerUid)).append(" (")
            .append("status").append(")")
        val roomIdIndexSql = StringBuilder()
        roomIdIndexSql.append("CREATE INDEX IF NOT EXISTS ").append(tableNamePrefix).append(PRIVATE_CHAT_MESSAGE_SUFFIX)
            .append("_room_id_idx_").append(ownerUid).append(" ON ")
            .append(getTableName(ownerUid)).append(" (")
            .append("user_id").append(")")
        val statusCursorIndexSql = StringBuilder()
        statusCursorIndexSql.append("CREATE INDEX IF NOT EXISTS ").append(tableNamePrefix).append(PRIVATE_CHAT_MESSAGE_SUFFIX)
            .append("_status_cursor_idx_").append(ownerUid).append(" ON ")
            .append(getTableName(ownerUid)).append(" (")
            .append("status").append(", ")
            .append("cursor").append(")")
        return ImmutableList.of(
            sb.toString(),
            cursorIndexSql.toString(),
            statusIndexSql.toString(),
            roomIdIndexSql.toString(),
            statusCursorIndexSql.toString()
        )
    }

    /**
     * Fetches the newest count non-removed rows in descending cursor order, then walks the list
     * from its end so the result runs oldest first. Example: cursors 1..10 with count 3 come back
     * as 10, 9, 8 and are returned as 8, 9, 10.
     */
    fun getLast(ownerUid: Long, roomId: Long, count: Int): ImmutableList<PrivateChatMessageCacheDataImpl> {
        val sb = StringBuilder()
        sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION)
            .append(" FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`user_id`").append("=")
            .append(roomId).append(" AND ")
            .append("`del`").append("!=")
            .append(RECORD_REMOVED).append(" ORDER BY ").append("`cursor`")
            .append(" DESC ").append("LIMIT ").append(count)
        val dataStringMapList = queryForMapList(ownerUid, sb.toString())
        val privateCacheDataBuilder: ImmutableList.Builder<PrivateChatMessageCacheDataImpl> = ImmutableList.builder()
        var i = dataStringMapList.size

        // Results are retrieved in reverse order
        while (--i >= 0) {
            privateCacheDataBuilder.add(MessageCacheDataParser.parse(dataStringMapList[i]))
        }
        return privateCacheDataBuilder.build()
    }

    /**
     * Takes MAX over every row of the room, soft-removed ones included. Only a positive value
     * counts as present, so a result of 0 or below becomes absent.
     */
    fun getLastCursor(ownerUid: Long, roomId: Long): Optional<Long> {
        val sb = StringBuilder()
        sb.append("SELECT MAX(").append("`cursor`")
            .append(") FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`user_id`").append("=")
            .append(roomId)
        val dbCursor = queryForLong(ownerUid, sb.toString())
        return if (0L < dbCursor) Optional.of(dbCursor) else Optional.absent<Long>()
    }

    /**
     * Both cursor bounds are inclusive, and the rows stay newest first because, unlike getLast,
     * the list is not reversed. Example: startCursor 10, endCursor 20 and maxCount 2, with matches
     * at 12, 15 and 19, give 19, 15.
     */
    fun getLastMessageCacheData(
        ownerUid: Long,
        roomId: Long,
        type: MessageContent.Type,
        startCursor: Long,
        endCursor: Long,
        maxCount: Int
    ): ImmutableList<PrivateChatMessageCacheDataImpl> {
        val sb = StringBuilder()
        sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION)
            .append(" FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`del`").append("!=")
            .append(RECORD_REMOVED).append(" AND ")
            .append("`cursor`").append(">=")
            .append(startCursor).append(" AND ")
            .append("`cursor`").append("<=")
            .append(endCursor).append(" AND ")
            .append("`content_type`").append("=")
            .append(type.value).append(" AND ")
            .append("`user_id`").append("=")
            .append(roomId).append(" ORDER BY ")
            .append("`cursor`").append(" DESC ")
            .append("LIMIT ").append(maxCount)
        val dataStringMapList = queryForMapList(ownerUid, sb.toString())
        val privateCacheDataBuilder: ImmutableList.Builder<PrivateChatMessageCacheDataImpl> = ImmutableList.builder()
        for (dataMap in dataStringMapList) {
            privateCacheDataBuilder.add(MessageCacheDataParser.parse(dataMap))
        }
        return privateCacheDataBuilder.build()
    }

    /**
     * The same query as getLast with a limit of 1; it returns null rather than an empty list when
     * the room has no non-removed row.
     */
    fun getLastOne(ownerUid: Long, roomId: Long): PrivateChatMessageCacheDataImpl? {
        val sb = StringBuilder()
        sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION)
            .append(
                " FROM `"
            )
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`user_id`").append("=")
            .append(roomId).append(" AND ")
            .append("`del`").append("!=")
            .append(RECORD_REMOVED)
            .append(" ORDER BY ")
            .append("`cursor`").append(" DESC ")
            .append("LIMIT 1")
        val dataList = queryForMapList(ownerUid, sb.toString())
        return if (dataList.isNotEmpty()) MessageCacheDataParser.parse(dataList[0]) else null
    }

    /**
     * Get last received message cursor
     */
    fun getLastReceivedMessageCursor(ownerUid: Long, roomId: Long): Long {
        // Considers only incoming rows and ignores del, so a soft-removed message can still supply
        // the maximum.
        val sb = StringBuilder()
        sb.append("SELECT MAX(").append("`cursor`")
            .append(") FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`user_id`").append("=")
            .append(roomId).append(" AND ")
            .append("`direction`").append("=")
            .append(Message.Direction.IN)
        return queryForLong(ownerUid, sb.toString())
    }

    fun getMessageCacheDataMapIndexedByCursor(
        ownerUid: Long,
        roomId: Long,
        cursorSet: Set<Long>
    ): Map<Long, PrivateChatMessageCacheDataImpl> {
        // An empty cursor set returns the empty map without querying. Entries are keyed by the
        // parsed cursor, and cursors with no live row in the room are simply absent. As a HashMap
        // the result keeps no cursor order despite the ORDER BY.
        val messageCacheDataIndexedByCursorMap: MutableMap<Long, PrivateChatMessageCacheDataImpl> = Maps.newHashMap()
        if (!cursorSet.isEmpty()) {
            val cursorSetString = Joiner.on(",").join(cursorSet)
            val sb = StringBuilder()
            sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION)
                .append(" FROM `")
                .append(getTableName(ownerUid)).append("` WHERE ")
                .append("`user_id`").append("=")
                .append(roomId).append(" AND ")
                .append("`cursor`").append(" IN (")
                .append(cursorSetString)
                .append(") AND ")
                .append("`del`").append("!=")
                .append(RECORD_REMOVED)
                .append(" ORDER BY ")
                .append("`cursor`")
            val rawMessageCacheDataMapList = queryForMapList(ownerUid, sb.toString())
            for (messageCacheDataMap in rawMessageCacheDataMapList) {
                val messageCacheData = MessageCacheDataParser.parse(messageCacheDataMap)
                messageCacheDataIndexedByCursorMap[messageCacheData.cursor] = messageCacheData
            }
        }
        return messageCacheDataIndexedByCursorMap
    }

    /**
     * Collects non-removed, non-system rows from every room of the owner whose status is SENDING.
     * The cursor lower bound is computed as currentTimestamp minus timeout.
     */
    fun getNeedResendMessages(
        ownerUid: Long,
        currentTimestamp: Long,
        timeout: Int
    ): List<PrivateChatMessageCacheDataImpl> {
        val sb = StringBuilder()
        sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION)
            .append(" FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`del`").append("!=")
            .append(RECORD_REMOVED).append(" AND ")
            .append("`content_type`").append("!=")
            .append(MessageContent.Type.SYSTEM).append(" AND ")
            .append("`cursor`").append(">=")
            .append(currentTimestamp - timeout).append(" AND ")
            .append("`status`").append("=")
            .append(Message.Status.SENDING)
        val dataStringMapList = queryForMapList(ownerUid, sb.toString())
        val resultList: MutableList<PrivateChatMessageCacheDataImpl> = ArrayList()
        for (dataStringMap in dataStringMapList) {
            resultList.add(MessageCacheDataParser.parse(dataStringMap))
        }
        return resultList
    }

    /**
     * Takes rows strictly after cursor in ascending order, up to count of them; the order is
     * already ascending, so no reversal is needed. Example: cursor 5 and count 2 with rows 3, 6,
     * 8, 9 give 6, 8.
     */
    fun getNext(ownerUid: Long, roomId: Long, cursor: Long, count: Int):
            ImmutableList<PrivateChatMessageCacheDataImpl> {

        val resultList: MutableList<PrivateChatMessageCacheDataImpl> = ArrayList()
        val sb = StringBuilder()
        sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION).append(" FROM ")
            .append(getTableName(ownerUid))
            .append(" WHERE user_id=").append(roomId).append(" AND ")
            .append("cursor").append(">")
            .append(cursor).append(" AND ")
            .append("del").append("!=").append(RECORD_REMOVED)
            .append(" ORDER BY ")
            .append("cursor")
            .append(" LIMIT ")
            .append(count)
        for (dataStringMap in queryForMapList(ownerUid, sb.toString())) {
            resultList.add(MessageCacheDataParser.parse(dataStringMap))
        }
        return ImmutableList.copyOf(resultList)
    }

    /**
     * 获取指定会话中属于指定内容类型且非定时自毁的消息列表
     */
    fun getNotSelfDestructMessageListByContentType(
        ownerUid: Long,
        roomId: Long,
        typeSet: ImmutableSet<Int>
    ): ImmutableList<PrivateChatMessageCacheDataImpl> {
        // Keeps the room's rows whose content_type is in typeSet, joined with commas into the IN
        // list. It also requires the row not to be removed and its self_destruct_time to be zero
        // or below, and returns them in ascending cursor order.
        val sb = StringBuilder()
        sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION)
            .append(" FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`user_id`").append("=")
            .append(roomId).append(" AND ")
            .append("`content_type`").append(" IN(")
            .append(Joiner.on(',').join(typeSet)).append(") AND ")
            .append("`del`").append("!=")
            .append(RECORD_REMOVED).append(" AND ")
            .append("`self_destruct_time`")
            .append("<=0")
            .append(" ORDER BY ")
            .append("`cursor`")
        val dataStringMapList = queryForMapList(ownerUid, sb.toString())
        val resultList: MutableList<PrivateChatMessageCacheDataImpl> = ArrayList()
        for (dataStringMap in dataStringMapList) {
            resultList.add(MessageCacheDataParser.parse(dataStringMap))
        }
        return ImmutableList.copyOf(resultList)
    }

    fun getPrevious(
        ownerUid: Long,
        uuid: String,
        count: Int,
        roomId: Long
    ): List<PrivateChatMessageCacheDataImpl> {
        // A null or empty uuid falls back to the newest count rows via getLast; an unknown uuid
        // yields an empty list; otherwise the uuid's cursor drives the cursor-based overload.
        if (Strings.isNullOrEmpty(uuid)) {
            return getLast(ownerUid, roomId, count)
        }
        val resultList: List<PrivateChatMessageCacheDataImpl> = ArrayList()
        val cursor = getCursor(ownerUid, uuid)
        return if (cursor != null) {
            getPrevious(ownerUid, roomId, cursor, count)
        } else resultList
    }

    /**
     * Takes the count rows just before cursor (strict), queries them newest first and reverses
     * them into ascending order. Example: cursor 10 and count 3 with rows 5..12 query 9, 8, 7 and
     * return 7, 8, 9.
     */
    fun getPrevious(
        ownerUid: Long,
        roomId: Long,
        cursor: Long,
        count: Int
    ): ImmutableList<PrivateChatMessageCacheDataImpl> {
        val resultList: MutableList<PrivateChatMessageCacheDataImpl> = ArrayList()
        val sb = StringBuilder()
        sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION).append(" FROM ")
            .append(getTableName(ownerUid))
            .append(" WHERE user_id=").append(roomId).append(" AND ")
            .append("cursor").append("<")
            .append(cursor).append(" AND ")
            .append("del").append("!=").append(RECORD_REMOVED)
            .append(" ORDER BY ")
            .append("cursor").append(" DESC LIMIT ")
            .append(count)
        val dataStringMapList = queryForMapList(ownerUid, sb.toString())
        var i = dataStringMapList.size

        // Results are retrieved in reverse order
        while (--i >= 0) {
            resultList.add(MessageCacheDataParser.parse(dataStringMapList[i]))
        }
        return ImmutableList.copyOf(resultList)
    }

    /**
     * Get received message's count after cursor
     */
    fun getReceivedCountableMessageCountAfterCursor(ownerUid: Long, roomId: Long, cursor: Long): Int {
        // Counts incoming, non-removed rows after cursor (exclusive) whose do_not_count is 0, so
        // messages stored with isDoNotCount true never add to this number.
        val sb = StringBuilder()
        sb.append("SELECT COUNT(").append("`uuid`")
            .append(") FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`user_id`").append("=")
            .append(roomId).append(" AND ")
            .append("`cursor`").append(">")
            .append(cursor).append(" AND ")
            .append("`direction`").append("=")
            .append(Message.Direction.IN).append(" AND ")
            .append("`del`").append("!=")
            .append(RECORD_REMOVED).append(" AND ")
            .append("`do_not_count`").append("=")
            .append(0)
        return queryForInteger(ownerUid, sb.toString())
    }

    fun getRoomId(ownerUid: Long, uuid: String): Long {
        val sb = StringBuilder()
        sb.append("SELECT `user_id`")
            .append(" FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("'")
        return queryForLong(ownerUid, sb.toString())
    }

    /**
     * Only a non-removed row is read. When executeForString gives null or empty, the result is
     * UNKNOWN. Otherwise the text is parsed as an Int and mapped through Message.Status.from, so a
     * non-numeric value throws NumberFormatException.
     */
    fun getStatus(ownerUid: Long, uuid: String): Message.Status {
        val sb = StringBuilder()
        sb.append("SELECT `status`")
            .append(" FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("' AND ")
            .append("`del`").append("!=")
            .append(RECORD_REMOVED)
        val status = executeForString(ownerUid, sb.toString())
        return if (Strings.isNullOrEmpty(status)) {
            Message.Status.UNKNOWN
        } else Message.Status.from(status!!.toInt())
    }

    fun getTimestamp(ownerUid: Long, uuid: String): Long {
        val sb = StringBuilder()
        sb.append("SELECT `timestamp`")
            .append(" FROM `")
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("'")
        return queryForLong(ownerUid, sb.toString())
    }

    /**
     * Check message is EXIST and not marked as REMOVED
     */
    fun isMessageAvailable(ownerUid: Long, uuid: String): Boolean {
        // Unlike the other queries, it calls createTableIfNotExists itself and then uses
        // executeForInt, which takes no ownerUid. EXISTS yields 1 or 0, and only 1 means a live
        // row with that uuid.
        createTableIfNotExists(ownerUid)
        val sb = StringBuilder()
        sb.append("SELECT EXISTS (SELECT ").append("`uuid`")
            .append(
                " FROM `"
            )
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("'").append(" AND ")
            .append("`del`").append("!=")
            .append(RECORD_REMOVED)
            .append(")")
        return 1 == executeForInt(sb.toString())
    }

    /**
     * Check any message which belongs to the conversation and is INCOMING exists
     */
    fun isMessageAvailable(ownerUid: Long, roomId: Long): Boolean {
        // True when the room holds any incoming row, removed or not; outgoing rows never count.
        val sb = StringBuilder()
        sb.append("SELECT EXISTS (SELECT 1 FROM `").append(getTableName(ownerUid))
            .append(
                "` WHERE "
            )
            .append("`user_id`").append("=")
            .append(roomId).append(" AND ")
            .append("`direction`").append("=")
            .append(Message.Direction.IN)
            .append(")")
        return queryForBoolean(ownerUid, sb.toString())
    }

    /**
     * Check message is EXIST and marked as REMOVED
     */
    fun isMessageRemoved(ownerUid: Long, roomId: Long, uuid: String): Boolean {
        // Only a row of this room flagged RECORD_REMOVED counts; a missing uuid and a live row
        // both give false.
        val sb = StringBuilder()
        sb.append("SELECT EXISTS (SELECT ").append("`uuid`")
            .append(
                " FROM `"
            )
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("'").append(" AND ")
            .append("`user_id`").append("=")
            .append(roomId).append(" AND ")
            .append("`del`").append("=")
            .append(RECORD_REMOVED)
            .append(")")
        return queryForBoolean(ownerUid, sb.toString())
    }

    /**
     * Matches on room and cursor without checking del, so a soft-removed row still counts as
     * present; the uuid overload below likewise ignores del and the room.
     */
    fun isPresent(ownerUid: Long, roomId: Long, cursor: Long): Boolean {
        val sb = StringBuilder()
        sb.append("SELECT EXISTS (SELECT 1 FROM `").append(getTableName(ownerUid))
            .append(
                "` WHERE "
            )
            .append("`user_id`").append("=")
            .append(roomId).append(" AND ")
            .append("`cursor`").append("=")
            .append(cursor)
            .append(")")
        return queryForBoolean(ownerUid, sb.toString())
    }

    fun isPresent(ownerUid: Long, uuid: String): Boolean {
        val sb = StringBuilder()
        sb.append("SELECT EXISTS (SELECT 1 FROM `").append(getTableName(ownerUid))
            .append(
                "` WHERE "
            )
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("'").append(")")
        return queryForBoolean(ownerUid, sb.toString())
    }

    /**
     * 根据cursor区间，判断是否存在定时有效的消息
     */
    fun isSelfDestructMessageAvailable(ownerUid: Long, range: CursorRange): Boolean {
        // Both bounds are exclusive and there is no room filter. Example: a range of 10 to 20
        // looks only at cursors 11 through 19, across every room in the owner's table.
        val sb = StringBuilder()
        sb.append("SELECT EXISTS (SELECT 1 FROM `").append(getTableName(ownerUid))
            .append(
                "` WHERE "
            )
            .append("`self_destruct_time`").append(">0")
            .append(" AND ")
            .append("`cursor`").append(">")
            .append(range.startCursor)
            .append(" AND ")
            .append("`cursor`").append("<")
            .append(range.endCursor)
            .append(" AND ")
            .append("`del`").append("!=")
            .append(RECORD_REMOVED)
            .append(")")
        return queryForBoolean(ownerUid, sb.toString())
    }

    /**
     * 校验指定会话对应的数据库中，是否存在正在发送的震动消息
     *
     * @param roomId       指定的会话
     * @param timeoutPoint 只判断发送时间不早于该时间点的消息
     */
    fun isSendingVibrationMessageAvailable(
        ownerUid: Long,
        roomId: Long,
        timeoutPoint: Long
    ): Boolean {
        // True only for a non-removed vibration row of the room still in SENDING status whose
        // timestamp is at or after timeoutPoint.
        val sb = StringBuilder()
        sb.append("SELECT EXISTS (SELECT 1 FROM `").append(getTableName(ownerUid))
            .append("` WHERE ").append("`status`").append("=")
            .append(Message.Status.SENDING.value)
            .append(" AND ").append("`user_id`").append("=")
            .append(roomId)
            .append(" AND ").append("`del`").append("!=")
            .append(RECORD_REMOVED)
            .append(" AND ").append("`timestamp`").append(">=")
            .append(timeoutPoint)
            .append(" AND ").append("`content_type`").append("=")
            .append(MessageContent.Type.VIBRATION.value)
            .append(")")
        return queryForBoolean(ownerUid, sb.toString())
    }

    /**
     * Soft-deletes by cursor with no room filter, relying on the table-wide unique cursor index to
     * reach just the intended rows. An empty collection sends nothing.
     */
    fun remove(ownerUid: Long, cursors: Collection<Long>) {
        if (!cursors.isEmpty()) {
            val sb = StringBuilder()
            sb.append("UPDATE `").append(getTableName(ownerUid)).append("` SET ")
                .append("`del`").append("=")
                .append(RECORD_REMOVED).append(" WHERE ")
                .append("`cursor`").append(" IN (")
                .append(Joiner.on(", ").join(cursors)).append(")")
            execute(ownerUid, sb.toString())
        }
    }

    /**
     * Sets del only; the row stays and is still found by get, getCursor and isPresent.
     */
    fun remove(ownerUid: Long, uuid: String) {
        val sb = StringBuilder()
        sb.append("UPDATE `").append(getTableName(ownerUid)).append("` SET ")
            .append("`del`").append("=")
            .append(RECORD_REMOVED).append(" WHERE ")
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("'")
        execute(ownerUid, sb.toString())
    }

    /**
     * Inclusive bound: cursor 100 flags the row at 100 as well as every earlier row of the room,
     * unlike dropMessagesBeforeCursor.
     */
    fun removeBeforeCursor(ownerUid: Long, roomId: Long, cursor: Long) {
        val sb = StringBuilder()
        sb.append("UPDATE `").append(getTableName(ownerUid)).append("` SET ")
            .append("`del`").append("=")
            .append(RECORD_REMOVED)
            .append(" WHERE ")
            .append("`user_id`").append("=")
            .append(roomId)
            .append(" AND ")
            .append("`cursor`").append("<=")
            .append(cursor)
        execute(ownerUid, sb.toString())
    }

    /**
     * Soft-removes every row of the room; dropAllMessagesInChatRoom is the physical counterpart.
     */
    fun removeConvo(ownerUid: Long, roomId: Long) {
        val sb = StringBuilder()
        sb.append("UPDATE `").append(getTableName(ownerUid)).append("` SET ")
            .append("`del`").append("=")
            .append(RECORD_REMOVED).append(" WHERE ")
            .append("`user_id`").append("=")
            .append(roomId)
        execute(ownerUid, sb.toString())
    }

    /**
     * Marks incoming rows at or before cursor as read, but only those that are currently
     * SERVER_RECEIVED, through buildSetMessagesReadQuery.
     */
    fun setReceivedMessagesBeforeCursorRead(ownerUid: Long, roomId: Long, cursor: Long) {
        execute(
            ownerUid, buildSetMessagesReadQuery(ownerUid, roomId, cursor, Message.Direction.IN)
        )
    }

    /**
     * 将指定会话中收到的消息置为已读状态
     *
     * @param ownerUid
     * @param roomId
     * @return Optional<PrivateChatMessageCacheData> 指定会话的，置为已读状态前的，最后一条收到的消息。
     *
     * 若不存在，则返回absent
     */
    fun setReceivedMessagesRead(
        ownerUid: Long,
        roomId: Long
    ): Optional<PrivateChatMessageCacheDataImpl> {
        // The last live incoming message is fetched before the update, so the returned value still
        // carries its earlier status. If none exists, nothing is updated and absent is returned.
        // Otherwise every incoming row of the room gets READ, whatever its del flag or current
        // status.
        val lastReceivedMessage =
            getLastReceivedMessage(ownerUid, roomId)
        if (lastReceivedMessage.isPresent) {
            val sb = StringBuilder()
            sb.append("UPDATE `").append(getTableName(ownerUid)).append("` SET ")
                .append("`status`").append("=").append(Message.Status.READ)
                .append(" WHERE ")
                .append("`user_id`").append("=")
                .append(roomId)
                .append(" AND ")
                .append("`direction`").append("=")
                .append(Message.Direction.IN)
            execute(ownerUid, sb.toString())
        }
        return lastReceivedMessage
    }

    /**
     * Changes only self_destruct_time; a value above zero makes the row visible to the
     * self-destruct queries and hides it from getNotSelfDestructMessageListByContentType.
     */
    fun setSelfDestructTime(ownerUid: Long, uuid: String, selfDestructTime: Int) {
        val sb = StringBuilder()
        sb.append("UPDATE `").append(getTableName(ownerUid)).append("` SET ")
            .append("`self_destruct_time`")
            .append("=")
            .append(selfDestructTime).append(" WHERE ")
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("'")
        execute(ownerUid, sb.toString())
    }

    fun setSentMessagesBeforeCursorRead(ownerUid: Long, roomId: Long, cursor: Long) {
        // Outgoing counterpart of setReceivedMessagesBeforeCursorRead: only OUT rows at or before
        // cursor that are SERVER_RECEIVED become READ.
        execute(ownerUid, getSetSentMessagesBeforeCursorReadQuery(ownerUid, roomId, cursor))
    }

    fun setSentMessagesBeforeCursorRead(ownerUid: Long, cursorMap: Map<Long, Long>) {
        // Each map entry is roomId to cursor; one UPDATE per entry is built, and the whole list
        // goes to execute together.
        execute(ownerUid, getSetSentMessagesBeforeCursorReadQueries(ownerUid, cursorMap))
    }

    /**
     * Overwrites only status; cursor and timestamp stay as they are, and the five-argument
     * overload exists to change those.
     */
    fun setStatus(ownerUid: Long, uuid: String, status: Message.Status) {
        val sb = StringBuilder()
        sb.append("UPDATE `").append(getTableName(ownerUid)).append("` SET ")
            .append("`status`").append("=")
            .append(status)
            .append(" WHERE ")
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("'")
        execute(ownerUid, sb.toString())
    }

    /**
     * Sets status, cursor and timestamp together by uuid; because cursor is uniquely indexed, a
     * cursor already held by another row makes this UPDATE fail with a constraint error.
     */
    fun setStatus(ownerUid: Long, uuid: String, cursor: Long, timestamp: Long, status: Message.Status) {
        val sb = StringBuilder()
        sb.append("UPDATE `").append(getTableName(ownerUid)).append("` SET ")
            .append("`status`").append("=")
            .append(status).append(", ")
            .append("`cursor`").append("=")
            .append(cursor).append(", ")
            .append("`timestamp`").append("=")
            .append(timestamp).append(" WHERE ")
            .append("`uuid`").append("='").append(wrap(uuid))
            .append("'")
        execute(ownerUid, sb.toString())
    }

    /**
     * Store the passed chat message cache data to database
     */
    fun store(ownerUid: Long, data: PrivateChatMessageCacheDataImpl) {
        // INSERT OR IGNORE: if the uuid or a non-null cursor already exists, the new row is
        // dropped without error and the stored one stays untouched.
        execute(ownerUid, getStoreQuery(ownerUid, data))
    }

    fun store(ownerUid: Long, dataList: List<PrivateChatMessageCacheDataImpl>) {
        // An empty list sends nothing; otherwise one INSERT OR IGNORE per item goes to execute as
        // a single list.
        if (!dataList.isEmpty()) {
            execute(ownerUid, getStoreQueries(ownerUid, dataList))
        }
    }

    fun storeOrUpdate(ownerUid: Long, data: PrivateChatMessageCacheDataImpl) {
        // Runs the same INSERT OR REPLACE as update: any row clashing on uuid or cursor is deleted
        // and the new one inserted. del is not in the column list, so a replaced row comes back
        // with del at its default 0, no longer removed.
        execute(ownerUid, getUpdateQuery(ownerUid, data))
    }

    fun update(ownerUid: Long, data: PrivateChatMessageCacheDataImpl) {
        execute(ownerUid, getUpdateQuery(ownerUid, data))
    }

    /**
     * content is non-null-asserted, so passing null throws NullPointerException before any SQL is
     * built.
     */
    fun updateContent(ownerUid: Long, uuid: String, content: String?) {
        val sb = StringBuilder()
        sb.append("UPDATE `").append(getTableName(ownerUid)).append("` ")
            .append("SET")
            .append(" `").append("content").append("`='")
            .append(wrap(content!!)).append("' ").append("WHERE").append(" `")
            .append("uuid").append("`='").append(wrap(uuid))
            .append("'")
        execute(ownerUid, sb.toString())
    }

    fun updateList(ownerUid: Long, dataList: List<PrivateChatMessageCacheDataImpl>) {
        if (!dataList.isEmpty()) {
            // One INSERT OR REPLACE per item, sent as a single list to execute; an empty list
            // sends nothing.
            val queryList: MutableList<String> = ArrayList()
            for (data in dataList) {
                queryList.add(getUpdateQuery(ownerUid, data))
            }
            execute(ownerUid, queryList)
        }
    }

    /**
     * Build query to set the dialogue's messages up to the cursor read
     *
     * @param dialogistUid The other side user's number for the conversation
     * @param direction    Upstream and downstream identification
     * @return query statement that sets the matching messages of the dialogue read
     */
    private fun buildSetMessagesReadQuery(
        ownerUid: Long,
        dialogistUid: Long,
        cursor: Long,
        direction: Message.Direction
    ): String {
        // Only rows currently SERVER_RECEIVED move to READ, so rows still SENDING or already READ
        // keep their status. Example: cursor 50 with rows at 40 (SERVER_RECEIVED) and 45 (SENDING)
        // updates only the row at 40.
        val sb = StringBuilder()
        sb.append("UPDATE `").append(getTableName(ownerUid)).append("` SET ")
            .append("`status`").append("=")
            .append(Message.Status.READ).append(" WHERE ")
            .append("`user_id`").append("=")
            .append(dialogistUid).append(" AND ")
            .append("`cursor`").append("<=")
            .append(cursor).append(" AND ")
            .append("`direction`").append("=")
            .append(direction.toString()).append(" AND ")
            .append("`status`").append("=")
            .append(Message.Status.SERVER_RECEIVED)
        return sb.toString()
    }

    /**
     * 获取指定会话的，收到的最后一条消息
     */
    private fun getLastReceivedMessage(
        ownerUid: Long,
        dialogistUid: Long
    ): Optional<PrivateChatMessageCacheDataImpl> {
        // Selects the newest non-removed incoming row of the room; setReceivedMessagesRead uses
        // its presence to decide whether to update at all.
        val sb = StringBuilder()
        sb.append("SELECT ").append(PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION)
            .append(
                " FROM `"
            )
            .append(getTableName(ownerUid)).append("` WHERE ")
            .append("`user_id`").append("=")
            .append(dialogistUid)
            .append(" AND ")
            .append("`del`").append("!=")
            .append(RECORD_REMOVED)
            .append(" AND ")
            .append("`direction`").append("=")
            .append(Message.Direction.IN)
            .append(" ORDER BY ")
            .append("`cursor`").append(" DESC ")
            .append("LIMIT 1")
        val dataStringMapList = queryForMapList(ownerUid, sb.toString())
        return if (dataStringMapList.isEmpty()) {
            Optional.absent()
        } else {
            Optional.of(MessageCacheDataParser.parse(dataStringMapList[0]))
        }
    }

    private fun getSetSentMessagesBeforeCursorReadQueries(
        ownerUid: Long, cursorMap: Map<Long, Long>
    ): List<String> {
        val queryStringList: MutableList<String> = ArrayList()
        // The iteration order of cursorMap sets the statement order; each key is a roomId and each
        // value that room's cursor.
        for ((key, value) in cursorMap) {
            queryStringList.add(getSetSentMessagesBeforeCursorReadQuery(ownerUid, key, value))
        }
        return queryStringList
    }

    private fun getSetSentMessagesBeforeCursorReadQuery(ownerUid: Long, roomId: Long, cursor: Long): String {
        val sb = StringBuilder()
        // Same shape as buildSetMessagesReadQuery, with OUT fixed as the direction.
        sb.append("UPDATE `").append(getTableName(ownerUid)).append("` SET ")
            .append("`status`").append("=")
            .append(Message.Status.READ).append(" WHERE ")
            .append("`user_id`").append("=")
            .append(roomId).append(" AND ")
            .append("`cursor`").append("<=")
            .append(cursor).append(" AND ")
            .append("`direction`").append("=")
            .append(Message.Direction.OUT).append(" AND ")
            .append("`status`").append("=")
            .append(Message.Status.SERVER_RECEIVED)
        return sb.toString()
    }

    /**
     * Convert chat message cache data list to query string list
     *
     * @param dataList to be converted data list
     * @return list of query string
     */
    private fun getStoreQueries(ownerUid: Long, dataList: List<PrivateChatMessageCacheDataImpl>):
            List<String> {
        // Presized to dataList, with each entry built by getStoreQuery, so the list holds exactly
        // one INSERT per item.
        val queryStringList: MutableList<String> = ArrayList(dataList.size)
        for (data in dataList) {
            queryStringList.add(getStoreQuery(ownerUid, data))
        }
        return queryStringList
    }

    private fun getStoreQuery(ownerUid: Long, data: PrivateChatMessageCacheDataImpl): String {
        // Every text value passes through wrap before it is placed inside single quotes, while
        // numeric values are appended as they are. A null rawBotMessageSourceData is stored as an
        // empty string.
        val uuid = wrap(data.uuid)
        val dialogistUid = data.dialogistUid
        val content: String = wrap(data.content)
        val contentType = data.type
        val cursor = data.cursor
        val timestamp = data.timestamp
        val status = data.status.toString()
        val direction = data.direction
        val alternateMessage: String = wrap(data.alternativeMessage)
        val minVersion = wrap(data.minVersion)
        val selfDestructTime = data.selfDestructTime
        val botData = wrap(data.rawBotMessageSourceData ?: "")
        val doNotCount = data.isDoNotCount
        val builder = StringBuilder()
        // The thirteen column names and thirteen values must stay in the same order. del is left
        // out, so new rows take its default 0, and doNotCount is written as 1 or 0.
        builder.append("INSERT OR IGNORE INTO `")
            .append(getTableName(ownerUid))
            .append("` ")
            .append("(`").append("uuid")
            .append("`, `").append("user_id")
            .append("`, `").append("content")
            .append("`, `").append("content_type")
            .append("`, `").append("cursor")
            .append("`, `").append("timestamp")
            .append("`, `").append("status")
            .append("`, `").append("direction")
            .append("`, `").append("alt_msg")
            .append("`, `").append("min_version")
            .append("`, `").append("self_destruct_time")
            .append("`, `").append("viabot")
            .append("`, `").append("do_not_count")
            .append("`) VALUES ").append("(").append("'").append(uuid).append("'")
            .append(", ")
            .append(dialogistUid)
            .append(", '").append(content).append("'")
            .append(", ")
            .append(contentType)
            .append(", ").append(cursor)
            .append(", ")
            .append(timestamp)
            .append(", ").append(status)
            .append(", ")
            .append(direction)
            .append(", '").append(alternateMessage).append("'")
            .append(", '")
            .append(minVersion)
            .append("', ").append(selfDestructTime)
            .append(", '")
            .append(botData)
            .append("'")
            .append(", ")
            .append(if (doNotCount) 1 else 0)
            .append(")")
        return builder.toString()
    }

    private fun getUpdateQuery(ownerUid: Long, data: PrivateChatMessageCacheDataImpl): String {
        // Builds the same columns and values as getStoreQuery, differing only in OR REPLACE, so a
        // column change must be made in both.
        val uuid = wrap(data.uuid)
        val dialogistUid = data.dialogistUid
        val content: String = wrap(data.content)
        val contentType = data.type
        val cursor = data.cursor
        val timestamp = data.timestamp
        val status = data.status.toString()
        val direction = data.direction
        val alternateMessage: String = wrap(data.alternativeMessage)
        val minVersion = wrap(data.minVersion)
        val selfDestructTime = data.selfDestructTime
        val botData = wrap(data.rawBotMessageSourceData ?: "")
        val doNotCount = data.isDoNotCount
        val builder = StringBuilder()
        builder.append("INSERT OR REPLACE INTO `")
            .append(getTableName(ownerUid))
            .append("` ")
            .append("(`").append("uuid")
            .append("`, `").append("user_id")
            .append("`, `").append("content")
            .append("`, `").append("content_type")
            .append("`, `").append("cursor")
            .append("`, `").append("timestamp")
            .append("`, `").append("status")
            .append("`, `").append("direction")
            .append("`, `").append("alt_msg")
            .append("`, `").append("min_version")
            .append("`, `").append("self_destruct_time")
            .append("`, `").append("viabot")
            .append("`, `").append("do_not_count")
            .append("`) VALUES ").append("(").append("'").append(uuid).append("'")
            .append(", ")
            .append(dialogistUid)
            .append(", '").append(content).append("'")
            .append(", ")
            .append(contentType)
            .append(", ").append(cursor)
            .append(", ")
            .append(timestamp)
            .append(", ").append(status)
            .append(", ")
            .append(direction)
            .append(", '").append(alternateMessage).append("'")
            .append(", '")
            .append(minVersion)
            .append("', ").append(selfDestructTime)
            .append(", '")
            .append(botData)
            .append("'")
            .append(", ")
            .append(if (doNotCount) 1 else 0)
            .append(")")
        return builder.toString()
    }

    companion object {
        /**
         * The value written to del for soft-removed rows; the column defaults to 0, and listing
         * queries exclude rows equal to this.
         */
        private const val RECORD_REMOVED = 1
        private const val PRIVATE_CHAT_MESSAGE_SUFFIX = "private_chat_message"
        /**
         * Columns read back for whole messages and handed to MessageCacheDataParser.parse; del is
         * not selected, so parsed data can't tell whether a row is removed.
         */
        private const val PRIVATE_CHAT_MESSAGE_ELEMENT_SELECTION =
            "`content`, `content_type`, `uuid`, `cursor`, `timestamp`, `status`, `direction`, `user_id`, `alt_msg`, `min_version`, `self_destruct_time`, `do_not_count`, `viabot`"
    }
}
