/*
 * Voucher usable on a set day of each month within validPeriod, reporting DAY_OF_MONTH as its
 * restriction.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher

import com.ralnebex.inno.lovestar.client.core.model.base.DatePeriod

class DayOfMonthRestrictedFingerKissReplenishVoucher(
    id: Long,
    consumeDate: Long?, type: FingerKissReplenishVoucher.Type,
    count: Int, val validPeriod: DatePeriod,
    val dayOfMonth: Int
) : AbstractRecognizedFingerKissReplenishVoucher(id, consumeDate, type, count) {
    /**
     * Fixed for the class, so callers can branch on restriction instead of on the concrete type.
     */
    override val restriction: FingerKissReplenishVoucher.Restriction =
        FingerKissReplenishVoucher.Restriction.DAY_OF_MONTH
}
