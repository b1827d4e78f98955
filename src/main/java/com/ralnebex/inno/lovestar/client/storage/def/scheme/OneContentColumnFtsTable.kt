/*
 * Column names for a full-text search table holding one content column, keyed by rowid.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object OneContentColumnFtsTable {
    object Column {
        const val ROW_ID = "rowid"
        const val CONTENT = "content"
    }
}
