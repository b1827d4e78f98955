/*
 * Holds two cat food amounts, one for the user and one for the lover.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundAmountOfCatFoodPacketData : HttpInboundPacketData() {
    /**
     * Both values default to 0 until set.
     */
    var amountOfCatFoodForOwn: Int = 0
    var amountOfCatFoodForLover: Int = 0
}
