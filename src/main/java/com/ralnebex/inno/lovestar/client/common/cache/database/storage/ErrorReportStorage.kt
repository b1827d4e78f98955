/*
 * Keeps error reports for each owner in a SQL table keyed by the pair (stacktrace, error_message),
 * with the whole report as JSON text in other_info. Every method works through the base class's
 * execute or queryForList with the owner id and the table name that getTableName returns for that
 * owner.
 */
package com.ralnebex.inno.lovestar.client.common.cache.database.storage

import com.ralnebex.inno.lovestar.client.common.datamodel.ErrorReport
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.json.JSONAssembler
import com.ralnebex.inno.lovestar.client.core.json.JsonEntityParser
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class ErrorReportStorage(databaseStorage: DatabaseStorage, tableNamePrefix: String) :
    AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {
    private val tableNameSuffix = "user_error_report"

    /**
     * Builds one DELETE per report and runs them all in a single execute call. Each matches rows
     * whose two key columns both equal the wrapped stack trace, which is how store fills them; a
     * report without a stack trace throws before anything runs.
     */
    fun delete(ownerId: Long, reports: List<ErrorReport>) {
        val statements: MutableList<String> = ArrayList()
        for (report in reports) {
            statements.add("DELETE FROM `${getTableName(ownerId)}` " +
                    "WHERE `stacktrace`='${wrap(report.stackTrace!!)}' " +
                    "AND `error_message`='${wrap(report.stackTrace!!)}'")
        }
        execute(ownerId, statements)
    }

    /**
     * Reads other_info for up to limit rows after skipping offset rows, so offset 20 and limit 10
     * ask for rows 21 to 30. Each value is URL-decoded and parsed as an ErrorReport, and a failing
     * row is logged and left out, so the list can be shorter than the rows read.
     */
    fun getErrorReportList(ownerId: Long, offset: Int, limit: Int): List<ErrorReport> {
        val otherInfoList: List<String> = queryForList(ownerId,
            "SELECT `other_info" +
                    "` FROM `${getTableName(ownerId)}" +
                    "` LIMIT $offset, $limit")
        val list: MutableList<ErrorReport> = mutableListOf()
        for (otherInfo in otherInfoList) {
            try {
                val errorReport =
                    JsonEntityParser.fromJson(UrlCodec.decode(otherInfo), ErrorReport::class.java)
                list.add(errorReport)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
        return list
    }

    override fun getInitTableStatements(ownerUid: Long): List<String> {
        return listOf(
            "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}` " +
                    "(`stacktrace` TEXT, " +
                    "`error_message` TEXT, " +
                    "`other_info` TEXT," +
                    "PRIMARY KEY(stacktrace," +
                    "error_message))"
        )
    }

    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    /**
     * The primary key makes INSERT OR REPLACE overwrite an earlier row with the same stack trace.
     * Empty JSON text skips the write, and any exception, including one from a missing stack
     * trace, is logged rather than thrown.
     */
    fun store(ownerId: Long, errorReport: ErrorReport) {
        try {
            val stacktrace = wrap(errorReport.stackTrace!!)
            val otherInfo = wrap(JSONAssembler.toJson(errorReport))
            if (Strings.isNullOrEmpty(otherInfo)) return
            execute(
                ownerId,
                "INSERT OR REPLACE INTO `${getTableName(ownerId)}` " +
                        "(`stacktrace`, " +
                        "`error_message`, " +
                        "`other_info`) " +
                        "VALUES ('$stacktrace', '$stacktrace', '$otherInfo')"
            )
        } catch (e: Exception) {
            Logger.log(e)
        }
    }
}
