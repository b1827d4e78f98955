/*
 * Column names for stored stickers: a uuid, its data, a click count and creation time.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object CustomStickerTable {
    object Column {
        const val UUID = "uuid"
        const val DATA = "data"
        const val CLICK_TIMES = "clickTimes"
        const val CREATE_TIME = "createTime"
    }
}
