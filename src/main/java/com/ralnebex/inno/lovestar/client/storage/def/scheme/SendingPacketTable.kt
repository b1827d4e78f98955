/*
 * Holds only the column name for how many times a packet was sent.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object SendingPacketTable {
    object Column {
        const val SEND_TIMES = "send_times"
    }
}
