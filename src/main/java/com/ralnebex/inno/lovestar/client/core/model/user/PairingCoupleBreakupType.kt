/*
 * Converts integer codes to PairingCoupleBreakupType entries, with UNKNOWN (-1) as the fallback.
 */
package com.ralnebex.inno.lovestar.client.core.model.user

enum class PairingCoupleBreakupType(val value: Int) {
    UNKNOWN(-1),
    NORMAL(1),
    PAIRING_NOT_EXPIRE_TIME(2),
    PAIRING_EXPIRE_TIME(3);

    /**
     * Gives the numeric code rather than the entry name, so NORMAL prints as "1" in string
     * templates.
     */
    override fun toString(): String {
        return value.toString()
    }

    companion object {

        fun from(value: Int): PairingCoupleBreakupType {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
