/*
 * Column names for a generic table that maps each key to a value.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object KeyValueTable {
    object Column {
        const val KEY = "key"
        const val VALUE = "value"
    }
}
