/*
 * Wraps an operating-system type for an outbound request and maps raw integer codes back to that
 * type through the nested enum.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission

class HttpOutboundGetMissionListPacketData(
    val osType: OsType
) {

    enum class OsType(val value: Int) {
        UNKNOWN(0),
        IOS(1),
        ANDROID(2);

        companion object {
            /**
             * Checks every constant for a matching code, so from(2) gives ANDROID while an
             * unmatched code such as 7 keeps the UNKNOWN default.
             */
            fun from(value: Int): OsType {
                var result = UNKNOWN

                values().forEach {
                    if (value == it.value) {
                        result = it

                        // This ends only the current lambda call, so the scan still visits the
                        // remaining constants.
                        return@forEach
                    }
                }

                return result
            }
        }
    }

}
