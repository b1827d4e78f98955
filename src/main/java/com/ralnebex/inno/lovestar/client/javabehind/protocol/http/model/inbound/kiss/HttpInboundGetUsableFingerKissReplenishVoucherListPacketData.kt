package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher.FingerKissReplenishVoucher

class HttpInboundGetUsableFingerKissReplenishVoucherListPacketData :
    HttpInboundPacketData() {
    /**
     * Nullable even though it starts as an empty list, so readers must handle null as well as
     * empty.
     */
    var voucherList: ImmutableList<FingerKissReplenishVoucher>? = ImmutableList.of()
}
