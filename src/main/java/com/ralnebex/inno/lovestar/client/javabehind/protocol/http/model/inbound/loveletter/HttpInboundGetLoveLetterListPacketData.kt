/*
 * Holds one page of a letter list response: the letters, a nullable cursor and an end flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetLoveLetterListPacketData : HttpInboundPacketData() {

    var cursor: Long? = null

    var isEnd = false

    /**
     * Starts as an empty immutable list, so an unfilled response iterates as no letters rather
     * than failing.
     */
    var letterList: ImmutableList<LbLoveLetter> = ImmutableList.of()

    class LbLoveLetter(
            val senderUid: Long,
            val letterId: Long,
            val text: String,
            val isRead: Boolean,
            val cursor: Long,
            val uuid: String
    )

}
