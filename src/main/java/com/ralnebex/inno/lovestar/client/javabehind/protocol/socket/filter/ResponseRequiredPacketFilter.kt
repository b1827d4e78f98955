/*
 * Hands the base request-required filter a fixed set of eight socket packet names. The same set
 * instance is returned on every call.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.filter

import com.ralnebex.inno.lovestar.client.common.protocol.socket.filter.AbsRequestRequiredPacketFilter

class ResponseRequiredPacketFilter : AbsRequestRequiredPacketFilter() {

    override fun getResponseRequiredPackets(): Set<String> {
        return REQUIRED_PACKETS
    }

    companion object {
        private val REQUIRED_PACKETS = setOf(
                "AUTH", "ER", "P", "QR", "SS", "HSK", "TM", "HM"
        )
    }
}
