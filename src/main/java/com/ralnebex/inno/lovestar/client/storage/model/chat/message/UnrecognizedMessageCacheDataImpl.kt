/*
 * Concrete UnrecognizedMessageCacheData that stores the constructor values unchanged. isNull is
 * fixed to false, which sets it apart from NullUnrecognizedMessageCacheData.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message

class UnrecognizedMessageCacheDataImpl(
    override val uuid: String,
    override val cursor: Long,
    override val type: Int,
    override val roomType: Int,
    override val roomId: Long,
    override val data: String
) : UnrecognizedMessageCacheData {

    override val isNull = false
}
