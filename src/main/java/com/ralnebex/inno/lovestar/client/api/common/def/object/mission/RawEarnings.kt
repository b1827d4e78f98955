/*
 * Internal key-name constants for a mission earnings entry; TIMES matches RawKissPromotion.TIMES.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.mission

internal object RawEarnings {
    const val STATUS = "stts"

    const val TIMES = "tms"

    const val CURRENT_TIMES = "crrnttms"

    const val EARNING = "rwrd"

    const val EARNINGS_ID = "mssncmpltrwrdid"
}
