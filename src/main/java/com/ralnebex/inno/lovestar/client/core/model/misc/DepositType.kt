/*
 * Maps integer codes to deposit kinds through a linear lookup.
 */
package com.ralnebex.inno.lovestar.client.core.model.misc

enum class DepositType(val value: Int) {

    UNKNOWN(0), DEMAND(1), TERM(2), TERM_TO_DEMAND(3);

    companion object {
        /**
         * Unmatched codes fall back to UNKNOWN, which also owns code 0, so from(9) equals from(0).
         */
        fun from(value: Int): DepositType {
            for (type in values()) {
                if (type.value == value) return type
            }

            return UNKNOWN
        }
    }
}
