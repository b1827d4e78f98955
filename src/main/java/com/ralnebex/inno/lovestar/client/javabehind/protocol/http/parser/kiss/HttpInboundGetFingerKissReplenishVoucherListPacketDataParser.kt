/*
 * Takes the data node of a raw response and sets the packet's voucherList from its lst array,
 * leaving the conversion of each element to LbFingerKissReplenishVoucherParser. The usable-voucher
 * parser follows the same steps and differs only in the packet data type it fills.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.kiss

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.fingerkiss.LbFingerKissReplenishVoucherParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss.HttpInboundGetFingerKissReplenishVoucherListPacketData

object HttpInboundGetFingerKissReplenishVoucherListPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetFingerKissReplenishVoucherListPacketData) {
        HttpResponseDataParser.getDataObject(rawData).let {
            data.voucherList = LbFingerKissReplenishVoucherParser.parse(JsonParser.getJsonArray(it, "lst"))
        }
    }
}
