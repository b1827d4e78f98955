/*
 * Gives subclasses typed helpers over a DatabaseStorage: SQL goes out through exec or the query
 * methods, and single values come back as strings. executeForInt and executeForLong parse those
 * strings and fall back to -1 when the query yields null or text that is not a number. Row maps
 * from executeForMapList are read with getInteger and getLong, which also default to -1. Text
 * passes through UrlCodec by wrap before it is written and by unwrap after it is read.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.MapParser
import com.ralnebex.inno.client.common.base.utils.UrlCodec

abstract class AbstractStorage(
    private val databaseStorage: DatabaseStorage,
    val tableNamePrefix: String
) {

    companion object {
        const val EXIST = 1
        /**
         * NOT_SET is -1 held as a Byte, and subclasses widen it with toInt or toLong where it
         * serves as a default.
         */
        const val NOT_SET = (-1).toByte()
    }

    protected fun exec(query: String) {
        databaseStorage.execute(query)
    }

    protected fun exec(queries: List<String>) {
        databaseStorage.execute(queries)
    }

    protected fun executeForInt(query: String): Int {
        // The same -1 is returned for a null result and for a parse failure: "42" gives 42, while
        // "4x" is logged and gives -1, so a stored -1 cannot be told apart from no value.
        var result = -1
        val value = queryForString(query)
        if (null != value) {
            try {
                result = value.toInt()
            } catch (e: NumberFormatException) {
                Logger.log(e)
            }
        }
        return result
    }

    fun executeForList(
        query: String
    ): List<String> {
        return databaseStorage.queryForList(query)
    }

    protected fun executeForLong(query: String): Long {
        var result: Long = -1
        val value = queryForString(query)
        if (null != value) {
            try {
                result = value.toLong()
            } catch (e: NumberFormatException) {
                Logger.log(e)
            }
        }
        return result
    }

    protected fun executeForMapList(query: String): List<Map<String, String>> {
        return databaseStorage.queryForMapList(query)
    }

    protected fun getInteger(
        map: Map<String, String>,
        key: String
    ): Int {
        return getInteger(map, key, -1)
    }

    protected fun getLong(map: Map<String, String>, key: String): Long {
        return MapParser.getLong(map, key, -1L)
    }

    protected fun queryForString(query: String): String? {
        return databaseStorage.queryForString(query)
    }

    protected fun unwrap(str: String): String {
        return UrlCodec.decode(str)
    }

    protected fun wrap(text: String): String {
        return UrlCodec.encode(text)
    }

    protected fun wrap(textList: Collection<String>): List<String> {
        // The result keeps the collection's iteration order and is a new list, leaving the input
        // unchanged.
        val result = ArrayList<String>()
        for (text in textList) {
            result.add(wrap(text))
        }
        return result
    }

    private fun getInteger(
        map: Map<String, String>,
        key: String,
        defaultValue: Int
    ): Int {
        return MapParser.getInteger(map, key, defaultValue)
    }
}
