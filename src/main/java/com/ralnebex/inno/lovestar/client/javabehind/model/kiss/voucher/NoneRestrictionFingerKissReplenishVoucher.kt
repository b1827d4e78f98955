/*
 * Voucher with no usage restriction beyond its validFromDate, reporting NONE.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher

import java.util.Date

/**
 * Takes type before consumeDate, unlike the other subclasses, and reorders the two for the base
 * constructor.
 */
class NoneRestrictionFingerKissReplenishVoucher(
    id: Long,
    type: FingerKissReplenishVoucher.Type,
    consumeDate: Long?,
    count: Int,
    val validFromDate: Date
) : AbstractRecognizedFingerKissReplenishVoucher(id, consumeDate, type, count), FingerKissReplenishVoucher {
    override val restriction: FingerKissReplenishVoucher.Restriction =
        FingerKissReplenishVoucher.Restriction.NONE
}
