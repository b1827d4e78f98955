/*
 * Maps fetch-direction codes to constants. from returns NEW_TO_OLD for any unmatched code, so
 * from(0) and from(1) both give NEW_TO_OLD.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

enum class RecommendArticleFetchType(val value: Int) {
    NEW_TO_OLD(1),
    OLD_TO_NEW(2);

    companion object {
        fun from(operationType: Int): RecommendArticleFetchType {
            values().forEach {
                if (it.value == operationType) {
                    return it
                }
            }
            return NEW_TO_OLD
        }
    }
}
