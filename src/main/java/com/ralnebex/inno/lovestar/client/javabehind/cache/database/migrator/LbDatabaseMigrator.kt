/*
 * Base class for one upgrade step of the lb database. A subclass implements migrate to build SQL
 * statements and passes them to execute. The helpers here list message tables from sqlite_master,
 * read rows as maps, build deletes by uuid and write the new version into lb_registry under key 0.
 * Table names are found by prefix at call time, so the result reflects the tables that exist when
 * the migration runs.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.migrator

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

abstract class LbDatabaseMigrator(private val storage: DatabaseStorage) {

    abstract fun migrate()

    fun execute(statements: List<String>) {
        storage.execute(statements)
    }

    /**
     * INSERT OR REPLACE writes the version row at key 0 whether or not it already exists;
     * LbDatabaseMigrator1to2 appends it after its other statements.
     */
    fun getStoreVersionStatement(version: Int): String {
        return "INSERT OR REPLACE INTO `lb_registry` (`key`, `value`) VALUES (0, $version)"
    }

    fun queryForMapList(statement: String): List<Map<String, String>> {
        return storage.queryForMapList(statement)
    }

    val unrecognizedMessageTables: ImmutableList<String>
        get() = getCacheTableListWithPrefix(UNRECOGNIZED_MESSAGES_TABLE_PREFIX)

    /**
     * In LIKE, SQLite treats '_' as a one-character wildcard, so the prefix query can match extra
     * names; the regex keeps only the exact prefix followed by digits, e.g.
     * lb_private_chat_message_42 but not lb_private_chat_message_42_7.
     */
    val privateChatMessageCacheTables: ImmutableList<String>
        get() {
            val result = ImmutableList.builder<String>()

            for (tableName in getCacheTableListWithPrefix(
                PRIVATE_CHAT_MESSAGE_TABLE_PREFIX
            )) {
                if (isPrivateChatMessageTable(tableName)) {
                    result.add(tableName)
                }
            }

            return result.build()
        }

    private fun getCacheTableListWithPrefix(prefix: String): ImmutableList<String> {
        val statement =
            "SELECT `name` FROM `sqlite_master` WHERE `type`='table' AND `name` LIKE '$prefix%'"
        // Copies the result into an immutable list so callers can iterate it safely while new
        // statements are built.
        return ImmutableList.copyOf(executeForList(statement))
    }

    fun getRemoveMessageClause(uuid: String, tableName: String): String {
        return "DELETE FROM `$tableName` WHERE `uuid`=\"" + uuid + "\""
    }

    /**
     * Example: lb_unrecognized_message_42_7 with prefix lb_unrecognized_message_ gives "42";
     * lb_unrecognized_message_42 also gives "42". A tableName shorter than the prefix makes
     * substring throw.
     */
    fun getUserIdFromTableName(tableName: String, tableNamePrefix: String): String {
        val firstIndex = tableNamePrefix.length
        val nameAfterPrefix = tableName.substring(firstIndex)
        // Keep only the part before the first underscore
        return if (nameAfterPrefix.contains("_")) {
            nameAfterPrefix.substring(0, nameAfterPrefix.indexOf("_"))
        } else {
            nameAfterPrefix
        }
    }

    private fun executeForList(statement: String): List<String> {
        return storage.queryForList(statement)
    }

    private fun isPrivateChatMessageTable(tableName: String): Boolean {
        // The regex is rebuilt on every call, once for each candidate table.
        return tableName.matches(("$PRIVATE_CHAT_MESSAGE_TABLE_PREFIX[0-9]+").toRegex())
    }

    companion object {

        const val PRIVATE_CHAT_MESSAGE_TABLE_PREFIX: String = "lb_private_chat_message_"

        const val UNRECOGNIZED_MESSAGES_TABLE_PREFIX: String =
            "lb_unrecognized_message_"
    }

}
