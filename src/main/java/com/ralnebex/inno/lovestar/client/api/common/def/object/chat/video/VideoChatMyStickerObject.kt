/*
 * Holds the video chat sticker keys. Of the keys it shares with VideoChatOtherSideStickerObject,
 * only STICKER_ID has a different value.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.chat.video

object VideoChatMyStickerObject {
    const val STICKER_ID = "vmsid"
    const val URL = "url"
    const val THUMBNAIL_URL = "turl"
    const val MEMBERSHIP_REQUIRED = "nmp"
}
