/*
 * Five compile-time string key constants for bot message fields; const values are inlined at each
 * use.
 */
package com.ralnebex.inno.lovestar.client.core.defer.data.bot

internal object BotMessageSourceObject {
    const val MESSAGE_ID = "ibqmsgid"
    const val INLINE_QUERY_UUID = "ibquuid"
    const val USER_ID = "buid"
    const val NICKNAME = "bunk"
    const val INVISIBLE = "invis"
}
