/*
 * Holds the music id, colours and page texts for a new love letter.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter

class HttpOutboundCreateLoveLetterPacketData(
    val backgroundMusicId: Int,
    val backgroundColor: String,
    val textColor: String,
    val pageList: List<String>,
)
