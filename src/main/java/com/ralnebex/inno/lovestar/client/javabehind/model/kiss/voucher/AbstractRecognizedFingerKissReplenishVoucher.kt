/*
 * Base for vouchers with a known restriction, holding the id, type, count and consume date.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher

import com.google.common.base.Optional

abstract class AbstractRecognizedFingerKissReplenishVoucher(
    val id: Long,
    consumeDate: Long?,
    val type: FingerKissReplenishVoucher.Type,
    val count: Int
) : FingerKissReplenishVoucher {

    /**
     * Wraps the nullable constructor argument in a Guava Optional, so a null consumeDate becomes
     * absent.
     */
    val consumeDate: Optional<Long> = Optional.fromNullable(consumeDate)
}
