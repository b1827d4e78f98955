/*
 * Maps the integer advertiser codes 0 to 2 onto enum constants, with UNKNOWN for anything else.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.promotion

enum class AdvertiserType(val value: Int) {
    UNKNOWN(0), LIE_YING(1), AD_MAX(2);

    companion object {
        /**
         * Uses a linear scan where the first match wins, so from(2) gives AD_MAX and from(-1)
         * gives UNKNOWN.
         */
        fun from(value: Int) = run {
            var type = UNKNOWN
            for (e in values()) {
                if (value == e.value) {
                    type = e
                    break
                }
            }
            type
        }
    }

}
