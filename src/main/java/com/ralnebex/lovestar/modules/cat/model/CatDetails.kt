/*
 * Holds one process-wide copy of the latest index details packet; setData replaces it and clear
 * resets it to null.
 */
package com.ralnebex.lovestar.modules.cat.model

import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData

object CatDetails {

    var details: HttpInboundIndexDetailsInfoPacketData? = null

    fun setData(catDetails: HttpInboundIndexDetailsInfoPacketData) {
        details = catDetails
    }

    fun clear() {
        details = null
    }
}
