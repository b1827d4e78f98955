/*
 * Cached message kept as a raw data string with its room, type and cursor, and Nullable.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message

import com.ralnebex.inno.client.common.base.model.Nullable

interface UnrecognizedMessageCacheData : Nullable {

    val uuid: String

    val cursor: Long

    val type: Int

    val roomType: Int

    val roomId: Long

    val data: String
}
