/*
 * Works like the full voucher list parser but fills the usable-voucher packet data: it takes the
 * response's data node, reads its lst array and stores what LbFingerKissReplenishVoucherParser
 * builds from it as voucherList. No filtering of vouchers happens here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.kiss

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.fingerkiss.LbFingerKissReplenishVoucherParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss.HttpInboundGetUsableFingerKissReplenishVoucherListPacketData

object HttpInboundGetUsableFingerKissReplenishVoucherListPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetUsableFingerKissReplenishVoucherListPacketData) {
        HttpResponseDataParser.getDataObject(rawData).let {
            data.voucherList = LbFingerKissReplenishVoucherParser.parse(JsonParser.getJsonArray(it, "lst"))
        }
    }
}
