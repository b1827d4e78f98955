/*
 * Singleton fallback for vouchers whose restriction cannot be decoded, reporting UNKNOWN and
 * carrying no data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher

object UnrecognizedFingerKissReplenishVoucher : FingerKissReplenishVoucher {

    override val restriction: FingerKissReplenishVoucher.Restriction =
        FingerKissReplenishVoucher.Restriction.UNKNOWN
}
