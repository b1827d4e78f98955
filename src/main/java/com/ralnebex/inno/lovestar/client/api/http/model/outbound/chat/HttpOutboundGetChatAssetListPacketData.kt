/*
 * Holds a room id, a page size and a raw paging cursor that is exposed only through id.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat

class HttpOutboundGetChatAssetListPacketData(
    val roomId: Long,
    private val rawId: Long,
    val count: Int,
) {

    /**
     * Any rawId of zero or less maps to null, so 0 or -3 makes isRequestFirstPage true, while 42
     * yields 42.
     */
    val id: Long? get() = if (rawId > 0) rawId else null
    val isRequestFirstPage: Boolean get() = id == null

}
