/*
 * Maps integer codes to input kinds; from gives the first match, or UNKNOWN outside -1 to 4.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.model

enum class InputType(val value: Int) {
    UNKNOWN(-1),
    TEXT(0),
    FILE(1),
    IMAGE(2),
    SOUND(3),
    VIDEO(4),
    ;
    companion object {
        @JvmStatic
        fun from(value: Int): InputType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
