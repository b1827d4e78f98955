/*
 * Reads typed values from a string-to-string cache map through MapParser, using -1 as the not-set
 * default for numbers, and URL-decodes raw stored data.
 */
package com.ralnebex.inno.lovestar.client.storage.parser

import com.ralnebex.inno.lovestar.client.core.url.UrlCodec
import com.ralnebex.inno.lovestar.client.core.util.MapParser

public object CacheDataParser {

    private const val TRUE = 1

    @JvmStatic
    public fun getString(map: Map<String, String>, key: String): String = MapParser.getString(map, key)

    @JvmStatic
    public fun getLongOrNotSet(map: Map<String, String>, key: String): Long = MapParser.getLong(map, key, -1L)

    @JvmStatic
    public fun getIntegerOrNotSet(map: Map<String, String>, key: String): Int = MapParser.getInteger(map, key, -1)

    /**
     * True only when the stored integer is exactly 1; the -1 not-set default gives false, and so
     * do 0 and 2.
     */
    @JvmStatic
    public fun getBoolean(map: Map<String, String>, key: String): Boolean =
        TRUE == getIntegerOrNotSet(map, key)

    @JvmStatic
    public fun unwrap(rawData: String): String = UrlCodec.decode(rawData)
}
