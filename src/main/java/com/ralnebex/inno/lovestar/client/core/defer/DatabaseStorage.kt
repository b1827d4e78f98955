package com.ralnebex.inno.lovestar.client.core.defer

/**
 * A missing row gives a null string; lists are empty when nothing matches.
 */
interface DatabaseStorage {
    fun queryForString(statement: String): String?

    fun queryForList(statement: String): List<String>

    fun queryForMapList(statement: String): List<Map<String, String>>

    fun execute(statement: String)

    fun execute(statements: List<String>)
}
