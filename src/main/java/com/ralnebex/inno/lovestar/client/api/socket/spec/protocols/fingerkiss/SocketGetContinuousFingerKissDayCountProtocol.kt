/*
 * Names the request for the run of consecutive finger kiss days. Only the sender id goes out, and
 * the reply gives the current count, the longest run and the last kiss time.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketGetContinuousFingerKissDayCountProtocol {
    const val NAME = "FNGRKSSDYS"

    object Inbound {
        const val COUNT = "dys"
        const val MAX_CONTINUOUS_DAYS = "mxdys"
        const val LAST_KISS_TIME = "lstkss"
    }

    object Outbound {
        const val SENDER_UID = "msuid"
    }
}
