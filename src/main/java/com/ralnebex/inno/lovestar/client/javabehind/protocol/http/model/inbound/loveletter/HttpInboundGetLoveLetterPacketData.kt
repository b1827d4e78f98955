/*
 * Holds one letter's full content from a response, including colors, a background music id, a
 * cursor, a uuid and its pages as an immutable list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetLoveLetterPacketData : HttpInboundPacketData() {

    /**
     * Stays null until a letter is set, so readers must handle the missing case.
     */
    var letter: LoveLetter? = null

    class LoveLetter(
            val letterId: Long,
            val backgroundColor: String,
            val textColor: String,
            val backgroundMusicId: Int,
            val text: String,
            val cursor: Long,
            val uuid: String,
            val pageList: ImmutableList<String>
    )

}
