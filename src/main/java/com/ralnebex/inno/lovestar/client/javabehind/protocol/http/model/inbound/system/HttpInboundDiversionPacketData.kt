/*
 * Carries an optional tip with text, a link, two button labels and a type decoded from an integer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundDiversionPacketData : HttpInboundPacketData() {
    /**
     * Null means no tip was set.
     */
    var tip: Tip? = null

    class Tip(
        val content: String,
        val url: String,
        val okText: String,
        val cancelText: String,
        val type: Type
    ) {

        enum class Type(val value: Int) {
            UNKNOWN(0),
            NOT_COMPEL(1),
            COMPEL(2);

            companion object {
                /**
                 * Maps an integer to its Type by linear search; any unmatched value, such as 5 or
                 * -1, yields UNKNOWN rather than failing.
                 */
                fun from(value: Int): Type {
                    for (type in values()) {
                        if (value == type.value) {
                            return type
                        }
                    }
                    return UNKNOWN
                }
            }
        }
    }
}
