/*
 * String keys for location message content; TITLE shares tit with the audio file keys, while the
 * coordinates use their own strings.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawLocationMessageContent {
    const val TITLE = "tit"
    const val DESCRIPTION = "desc"
    const val LATITUDE = "latitude"
    const val LONGITUDE = "longitude"
}
