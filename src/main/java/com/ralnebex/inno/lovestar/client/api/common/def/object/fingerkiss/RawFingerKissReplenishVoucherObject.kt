/*
 * Holds the keys for a finger kiss replenish voucher: type, count, validity dates, expiry flag,
 * restriction and consumption date.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.fingerkiss

object RawFingerKissReplenishVoucherObject {
    const val ID = "fngkssrplnshcrdid"
    const val TYPE = "tp"
    const val COUNT = "cnt"
    const val START_DATE = "strtdt"
    const val END_DATE = "exprdt"
    const val EXPIRED = "isexpr"

    // 1 时间限制 2 使用次数限制 3 无限制
    const val RESTRICTION = "mthdtp"
    // -1 表示无限制 >0 使用次数限制
    const val USABLE_DAY = "spcfcdt"

    /**
     * CONSUME_DATE is a separate key from the START_DATE and END_DATE window keys.
     */
    const val CONSUME_DATE = "usddt"
}
