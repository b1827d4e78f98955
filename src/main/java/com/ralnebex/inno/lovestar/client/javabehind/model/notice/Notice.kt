package com.ralnebex.inno.lovestar.client.javabehind.model.notice

/**
 * A notice pushed by the server ("tp" tells the kind). Custom notices are handled inside the
 * client; the general ones reach the listeners as Notice objects.
 */
interface Notice {
    val type: Type

    enum class Type(val value: Int) {
        UNKNOWN(-1),
        CUSTOM(0),
        NEW_MOMENT(1),
        NEW_MOMENT_COMMENT(2),
        ;

        companion object {
            @JvmStatic
            fun from(value: Int): Type = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
