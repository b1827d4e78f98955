/*
 * Adds the keys of a chat file asset to the keys shared through ChatAssetObject. These include
 * music tags such as title, artist and duration.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.chat.asset

object ChatFileObject : ChatAssetObject() {
    const val URL_EX_PFX = "url"
    const val FILENAME = "fn"
    const val SIZE = "siz"

    // 专辑名
    const val TITLE = "tit"
    // 歌手名
    const val ARTIST = "atst"
    // 时长
    const val DURATION = "dur"

    const val ID = "prfid"
}
