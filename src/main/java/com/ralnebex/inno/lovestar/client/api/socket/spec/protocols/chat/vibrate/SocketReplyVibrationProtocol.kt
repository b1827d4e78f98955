/*
 * Defines the keys for replying to a received vibration and the outcomes the server can report.
 * The outbound reply carries its own UUID, the UUID of the vibration it answers and that
 * vibration's expiry time. The inbound reply returns the same pair of UUIDs, so an answer can be
 * paired with the vibration it refers to.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.vibrate

object SocketReplyVibrationProtocol {

    object Outbound {
        const val TYPE = "tp"
        const val SENDER_ID = "msuid"
        const val TARGET_USER_ID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        const val VIBRATION_TYPE = "vibtp"
        const val REFERENCE_ID = "referid"
        const val UUID = "uuid"
        const val VIBRATION_UUID = "referuuid"
        const val VIBRATION_EXPIRY_TIME = "vibet"
    }

    object Inbound {
        const val RESULT = "r"
        /**
         * Uses the same key string as outbound REFERENCE_ID, so that field is read back here as
         * the original vibration's sender.
         */
        const val VIBRATION_SENDER_UID = "referid"
        const val UUID = "uuid"
        const val VIBRATION_UUID = "referuuid"
    }

    enum class Result(val value: Int) {
        UNKNOWN(-1),
        SUCCEED(0),
        RESPONDED(1),
        EXPIRED(2);

        companion object {
            /**
             * Searches linearly over the four constants: 1 maps to RESPONDED, 2 to EXPIRED, and
             * any code outside -1..2 maps to UNKNOWN.
             */
            fun from(value: Int): Result {
                var result = UNKNOWN
                for (e in values()) {
                    if (e.value == value) {
                        result = e
                    }
                }

                return result
            }
        }
    }
}
