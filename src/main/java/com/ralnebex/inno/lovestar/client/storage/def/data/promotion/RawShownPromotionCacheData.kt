/*
 * Keys for a cached promotion record: its identifier and a timestamp.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.promotion

object RawShownPromotionCacheData {
    const val ID = "id"
    const val TIMESTAMP = "tmstp"
}
