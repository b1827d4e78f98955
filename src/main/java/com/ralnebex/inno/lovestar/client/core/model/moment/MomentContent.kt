package com.ralnebex.inno.lovestar.client.core.model.moment

/**
 * What a moment shows, tagged by its type ("tp" on the wire).
 */
interface MomentContent {
    val type: Type

    enum class Type(val value: Int) {
        UNKNOWN(-1),
        TEXT(0),
        IMAGE(1);

        companion object {
            @JvmStatic
            fun from(value: Int): Type = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
