/*
 * Converts integer codes to RemoveType entries, and any unmatched code falls back to UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.core.model.type

enum class RemoveType(val value: Int) {
    UNKNOWN(-1),
    REMOVE_BY_MYSELF(0),
    REVOKE(1);

    companion object {
        /**
         * Zero is a real entry here, so from(0) gives REMOVE_BY_MYSELF, and only unmatched codes
         * such as -1 or 2 give UNKNOWN.
         */
        fun from(value: Int): RemoveType {
            var result = UNKNOWN
            values().forEach {
                if (it.value == value) {
                    result = it
                    return result
                }
            }
            return result
        }
    }
}
