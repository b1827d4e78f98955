/*
 * Voucher usable only within validPeriod. It carries an isExpired flag that is passed in, not
 * computed here, and it reports PERIOD.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher

import com.ralnebex.inno.lovestar.client.core.model.base.DatePeriod

/**
 * isExpired is set once at construction, so it does not change as time passes.
 */
class PeriodRestrictedFingerKissReplenishVoucher(
    id: Long,
    consumeDate: Long?,
    type: FingerKissReplenishVoucher.Type,
    count: Int, val validPeriod: DatePeriod,
    val isExpired: Boolean
) : AbstractRecognizedFingerKissReplenishVoucher(id, consumeDate, type, count) {
    override val restriction: FingerKissReplenishVoucher.Restriction =
        FingerKissReplenishVoucher.Restriction.PERIOD
}
