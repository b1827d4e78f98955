/*
 * Short key strings for the timestamp, description and title of cached URL metadata.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.def.data.chat

object RawUrlMetadataCacheData {

    const val TIMESTAMP = "tmstp"

    const val DESCRIPTION = "desc"

    const val TITLE = "title"

}
