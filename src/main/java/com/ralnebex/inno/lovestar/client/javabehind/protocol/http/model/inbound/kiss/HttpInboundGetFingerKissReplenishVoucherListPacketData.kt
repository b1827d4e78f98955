/*
 * Carries the full list of finger-kiss replenish vouchers from a reply; the list starts empty and
 * non-null and is replaced by assignment.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher.FingerKissReplenishVoucher

class HttpInboundGetFingerKissReplenishVoucherListPacketData :
    HttpInboundPacketData() {
    var voucherList: ImmutableList<FingerKissReplenishVoucher> = ImmutableList.of()
}
