/*
 * Maps integer vibration codes to enum constants, and any code not listed maps to UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.core.model.vibrate

enum class VibrationType(val value: Int) {
    UNKNOWN(-1),
    GET_ONLINE(1),
    WAKE_UP(2);

    /**
     * Yields the numeric code rather than the name, so WAKE_UP in a string template becomes "2".
     */
    override fun toString(): String {
        return value.toString()
    }

    companion object {
        fun from(value: Int): VibrationType {
            for (vibrationType in values()) {
                if (vibrationType.value == value) {
                    return vibrationType
                }
            }
            return UNKNOWN
        }
    }
}
