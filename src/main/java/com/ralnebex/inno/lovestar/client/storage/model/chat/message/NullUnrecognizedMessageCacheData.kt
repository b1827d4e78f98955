/*
 * Singleton that marks an absent unrecognized message: isNull reports true, string fields are
 * empty and numeric fields are -1.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message

/**
 * Null object pattern for the [UnrecognizedMessageCacheData] class.
 */
object NullUnrecognizedMessageCacheData : UnrecognizedMessageCacheData {

    override val isNull = true

    override val uuid = ""

    override val cursor = -1L

    override val type = -1

    override val roomType = -1

    override val roomId = -1L

    override val data = ""

}
