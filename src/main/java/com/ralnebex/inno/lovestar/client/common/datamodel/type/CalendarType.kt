/*
 * Resolves an integer code to SOLAR or LUNAR through from().
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.type

/** 日历的类型。1 表示 阳历，2 表示阴历 */
@Suppress("unused")
enum class CalendarType(val value: Int) {

    SOLAR(1),

    LUNAR(2);

    companion object {

        fun from(value: Int): CalendarType {

            for (type in CalendarType.values()) {

                if (type.value == value) {

                    return type
                }
            }

            // Unmatched codes, such as 0 or 3, default to SOLAR, since there is no unknown
            // constant.
            return SOLAR
        }
    }
}
