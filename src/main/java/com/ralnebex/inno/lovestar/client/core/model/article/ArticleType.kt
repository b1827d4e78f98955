/*
 * Maps integer codes to article types.
 */
package com.ralnebex.inno.lovestar.client.core.model.article

enum class ArticleType(val value: Int) {

    ARTICLE(0),
    VIDEO(1),
    MIX_IMAGE(2);

    companion object {
        /**
         * Unknown codes fall back to ARTICLE, so from(7) returns ARTICLE rather than throwing.
         */
        fun from(value: Int): ArticleType {
            return values().firstOrNull { it.value == value } ?: ARTICLE
        }
    }
}
