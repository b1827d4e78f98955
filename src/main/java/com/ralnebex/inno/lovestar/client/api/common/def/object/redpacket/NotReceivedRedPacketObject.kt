/*
 * Key names for an unreceived red packet: type, id, two coin counts, timestamps and an expiry
 * flag.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.redpacket

object NotReceivedRedPacketObject {

    const val TYPE = "tp"

    const val ID = "id"

    const val MY_COIN = "cn"

    const val TOTAL_COIN = "tcn"

    const val TIMESTAMP = "tmstp"

    const val IS_EXPIRED = "isexp"

    const val EXPIRED_TIME = "exptmstp"
}
