/*
 * Converts integer codes to FaceFeatureType entries, with UNKNOWN (-1) as the fallback.
 */
package com.ralnebex.inno.lovestar.client.core.model.type

enum class FaceFeatureType(val value: Int) {
    UNKNOWN(-1),
    FACE(1),
    MOUTH(2),
    EYE(3),
    NOSE(4),
    HAIR(5);

    companion object {
        /**
         * The codes run from 1 to 5, so from(0) or from(6) yields UNKNOWN.
         */
        fun from(value: Int): FaceFeatureType {
            values().forEach {
                if (value == it.value) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
