/*
 * Maps protocol names to protocol kinds by exact, case-sensitive string match.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.type

enum class BatchMessageProtocolType(private val protocolName: String) {

    RCF("RCF"),

    UNKNOWN("unknown");

    companion object {

        fun from(protocolName: String): BatchMessageProtocolType {
            // Starting from UNKNOWN means a name matching no constant, such as "rcf", returns
            // UNKNOWN.
            var type = UNKNOWN
            for (each in values()) {
                if (each.protocolName == protocolName) {
                    type = each
                }
            }
            return type
        }
    }
}
