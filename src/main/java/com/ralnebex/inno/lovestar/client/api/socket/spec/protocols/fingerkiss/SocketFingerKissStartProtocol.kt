/*
 * Names the inbound message that starts a finger kiss session, giving the session and device ids
 * along with a request interval, a total feeding time and a title.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.fingerkiss

object SocketFingerKissStartProtocol {
    const val NAME = "SCRNTCHSTRT"

    object Inbound {
        const val SESSION_ID = "sssnid"
        const val RECEIVER_UID = "mstuid"
        const val SENDER_UID = "msuid"
        const val REFER_DEVICE_UUID = "referdevuuid"
        const val REQUEST_INTERVAL = "intrvl"
        const val TOTAL_FEEDING_TIME = "cycl"
        const val KISS_TITLE = "ttl"
    }
}
