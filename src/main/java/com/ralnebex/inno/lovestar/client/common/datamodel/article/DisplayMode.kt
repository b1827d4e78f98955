/*
 * from returns TIDY for any code other than 2; for example, from(0) and from(7) both give TIDY.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

//精简模式：1，完整模式：2
enum class DisplayMode(val value: Int) {
    TIDY(1),
    ALL(2);
    companion object {
        fun from(value: Int): DisplayMode {
            values().forEach {
                if (it.value == value) return it
            }
            return TIDY
        }
    }
}
