/*
 * SQL keywords, function names and column types are kept as constants, and none has surrounding
 * spaces, so whoever joins them into a statement must add the separators.
 */
package com.ralnebex.inno.lovestar.client.storage.def

object Sql {
    object Function {
        const val COUNT = "COUNT"
        const val EXISTS = "EXISTS"
        const val MAX = "MAX"
    }

    object Clause {
        const val CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS"
        /**
         * Used with USING_FTS4, this creates a full-text table, which is then searched with MATCH.
         */
        const val CREATE_VIRTUAL_TABLE_IF_NOT_EXISTS = "CREATE VIRTUAL TABLE IF NOT EXISTS"
        const val CREATE_INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS"
        const val CREATE_UNIQUE_INDEX_IF_NOT_EXISTS = "CREATE UNIQUE INDEX IF NOT EXISTS"
        const val DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS"
        const val INSERT_INTO = "INSERT INTO"
        /**
         * INSERT OR REPLACE deletes the row that clashes on a unique key and inserts the new one,
         * while INSERT OR IGNORE keeps the old row and drops the new one.
         */
        const val INSERT_OR_REPLACE_INTO = "INSERT OR REPLACE INTO"
        const val INSERT_OR_IGNORE_INTO = "INSERT OR IGNORE INTO"
        const val UPDATE = "UPDATE"
        const val SELECT = "SELECT"
        const val DELETE = "DELETE"
        const val AND = "AND"
        const val OR = "OR"
        const val IN = "IN"
        const val FROM = "FROM"
        const val LIMIT = "LIMIT"
        const val SET = "SET"
        const val DEFAULT = "DEFAULT"
        const val USING_FTS4 = "USING FTS4"
        const val MATCH = "MATCH"
        const val ON = "ON"
        const val VALUES = "VALUES"
        const val ORDER_BY = "ORDER BY"
        const val PRIMARY_KEY = "PRIMARY KEY"
        const val AUTOINCREMENT = "AUTOINCREMENT"
        const val LIKE = "LIKE"
        const val DESC = "DESC"
        const val WHERE = "WHERE"
        const val NOT_NULL = "NOT NULL"
    }

    object ColumnType {
        const val INT = "INTEGER"
        const val TEXT = "TEXT"
    }

    /**
     * Only INTEGER and TEXT column types are listed, so flags go into INTEGER columns as 1 or 0.
     */
    object Boolean {
        const val TRUE = 1
        const val FALSE = 0
    }
}
