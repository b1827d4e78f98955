/*
 * Custom sticker kinds with integer codes; from maps a code back to its kind, and any unlisted
 * code, such as 0 or 7, becomes UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

enum class CustomStickerType(public val value: Int) {
    UNKNOWN(-1),
    VIDEO(1),
    GIF(2),
    IMAGE(3),
    STICKER(4),
    PREDEFINED(5);

    companion object {
        fun from(value: Int): CustomStickerType {
            for (type in values()) {
                if (type.value == value) return type
            }

            return UNKNOWN
        }
    }
}
