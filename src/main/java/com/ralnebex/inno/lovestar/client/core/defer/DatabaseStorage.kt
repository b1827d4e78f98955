package com.ralnebex.inno.lovestar.client.core.defer

/**
 * Query results are nullable, so callers must handle a null result.
 */
interface DatabaseStorage {
    fun queryForString(statement: String): String?

    fun queryForList(statement: String): List<String>?

    fun queryForMapList(statement: String): List<Map<String, String?>>?

    fun execute(statement: String)

    fun execute(statements: List<String>)
}
