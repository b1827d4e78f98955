/*
 * Holds video chat sticker keys: the URL, thumbnail and membership keys of
 * VideoChatMyStickerObject, plus MESSAGE and DURATION.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.chat.video

object VideoChatOtherSideStickerObject {
    const val STICKER_ID = "vpsid"
    const val URL = "url"
    const val THUMBNAIL_URL = "turl"
    const val MESSAGE = "msg"
    const val DURATION = "plytm"
    const val MEMBERSHIP_REQUIRED = "nmp"
}
