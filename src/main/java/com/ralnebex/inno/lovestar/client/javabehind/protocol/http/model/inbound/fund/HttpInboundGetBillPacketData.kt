/*
 * Holds one page of bill transactions with the cursor needed for the next query.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.fund

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.fund.TransactionRecord

class HttpInboundGetBillPacketData : HttpInboundPacketData() {
    var transactionList: ImmutableList<TransactionRecord> = ImmutableList.of<TransactionRecord>()
    /**
     * Defaults to true, unlike the isEnd of the checklist list response, which starts false.
     */
    var isEnd = true
    /** 该页下一次查询所需的游标.  */
    var cursor: Long = -1
}
