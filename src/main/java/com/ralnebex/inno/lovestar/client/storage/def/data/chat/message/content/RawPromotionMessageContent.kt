/*
 * String keys for promotion content; IMAGE_URL is stored under tburl, the key that other objects
 * name THUMBNAIL_URL.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawPromotionMessageContent {
    const val IMAGE_URL = "tburl"
    const val URL = "url"
    const val TEXT = "des"
}
