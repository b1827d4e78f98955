/*
 * Internal key names for a kiss promotion record, four in all.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.promotion

internal object RawKissPromotion {

    const val TIMES = "tms"

    const val BONUS_NAME = "nm"

    const val COMMENT_CONTENT = "cnt"

    const val COMMENT_ID = "cid"
}
