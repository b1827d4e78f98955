/*
 * Converts integer codes to Gender entries, with UNKNOWN as the result for unmatched codes.
 */
package com.ralnebex.inno.lovestar.client.core.model.user

enum class Gender(val value: Int) {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    companion object {

        /**
         * Since UNKNOWN has the value 0, from(0) and from(3) both return UNKNOWN.
         */
        fun from(value: Int): Gender {
            for (gender in values()) {
                if (gender.value == value) {
                    return gender
                }
            }
            return UNKNOWN
        }
    }
}
